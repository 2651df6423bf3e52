/*
 * Holds one product's code, name, brand, price, color, size, description and image URL, all as
 * strings that start null. Price and size are text, so any parsing or arithmetic happens outside
 * this class and must handle null.
 */
package app.storage;

public class ProductItem
{
	private String code = null;
	private String name = null;
	private String brand = null;
	private String price = null;
	private String color = null;
	private String size = null;
	private String description = null;
	/**
	 * Stored as plain text; nothing here checks that it is a well-formed URL.
	 */
	private String imageUrl = null;
	
	public ProductItem()
	{
		
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getCode()
	{
		return code;
	}
	
	public String getColor()
	{
		return color;
	}
	
	public String getSize()
	{
		return size;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	public String getBrand()
	{
		return brand;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getImageUrl()
	{
		return imageUrl;
	}
	
	public void setName(String txt)
	{
		name = txt;
	}
	
	public void setCode(String txt)
	{
		code = txt;
	}
	
	public void setColor(String txt)
	{
		color = txt;
	}
	
	public void setSize(String txt)
	{
		size = txt;
	}
	
	public void setPrice(String txt)
	{
		price = txt;
	}
	
	public void setBrand(String txt)
	{
		brand = txt;
	}
	
	public void setDescription(String txt)
	{
		description = txt;
	}
	
	public void setImageUrl(String txt)
	{
		imageUrl = txt;
	}	
}
