/*
 * Formats chart values with grouping and two decimals, prefixed by a dollar sign.
 */
package util;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Axis values in US dollars.
 */
public class DollarValueFormatter implements ValueFormatter {

	/**
	 * Example: 1234.5 formats as 1,234.50 in an English locale, giving $1,234.50. The separators
	 * follow the default locale.
	 */
	private final DecimalFormat format = new DecimalFormat("###,###,##0.00");

	@Override
	public String getFormattedValue(float value) {
		return "$" + format.format(value);
	}
}
