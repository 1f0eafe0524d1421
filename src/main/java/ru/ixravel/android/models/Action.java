package ru.ixravel.android.models;

import java.util.List;

public class Action {

	private String navId;

	private String name;
	private long dateEnding;
	private String section;
	private String image;
	private int discountPercent;
	private List<String> properties;
	private boolean eur;
	private boolean soldOut;
	private String deliveryFrom;
	private String luxeLabel;
	private String linkHref;
	private boolean isBanner;

	public String getNavId() {
		return navId;
	}
	
	public String getName() {
		return name;
	}
	
	public long getDateEnding() {
		return dateEnding;
	}
	
	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getImage() {
		return image;
	}
	
	public int getDiscountPercent() {
		return discountPercent;
	}

	public List<String> getProperties() {
		return properties;
	}

	public boolean isEur() {
		return eur;
	}

	public boolean isSoldOut() {
		return soldOut;
	}

	public String getDeliveryFrom() {
		return deliveryFrom;
	}

	public String getLuxeLabel() {
		return luxeLabel;
	}

	public String getLinkHref() {
		// The plus sign is escaped because in a regex it is a quantifier. Every plus becomes a
		// space, so "a+b" becomes "a b". A null link returns null.
		return linkHref == null ? null : linkHref.replaceAll("\\+", " ");
	}

	public boolean isBanner() {return isBanner;}
    
}
