// Stand-in for android-pdfview's page-change listener (served by no registry here).
package com.joanzapata.pdfview.listener;

/**
 * Receives the shown page and the page count whenever the page changes.
 */
public interface OnPageChangeListener
{
  void onPageChanged(int page, int pageCount);
}
