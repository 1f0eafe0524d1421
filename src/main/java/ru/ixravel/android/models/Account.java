/*
 * Holds the account data as Gson maps it from JSON, with each field bound to the key named in its
 * annotation. Most getters return fields as stored, so an absent key reads as null, zero or false.
 * getLastUpdated and getAddresses supply fallbacks, and the role checks derive authorization from
 * the authorities list. The favorites list is the mutable state here, edited in place through
 * addFavorite and delFavorite.
 */
package ru.ixravel.android.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.screens.ordering.basket.FavoredProductFromCart;

public class Account {
	
	/**
	 * Read from the "session" key. Its lastUpdated field is package-private and is read here
	 * through getLastUpdated.
	 */
	public static class Session {
		long lastUpdated;
	}
    /**
     * One subscribed brand, with its name under the "name" key. The no-argument constructor leaves
     * name null for deserialization to fill.
     */
    public static class BrandsResponse {

        @SerializedName("name")  private String name;

        public BrandsResponse() {

        }

        public BrandsResponse(@NonNull String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

	@SerializedName("intId")
	private String intid;	
	@SerializedName("session")
	private Session session;
	@SerializedName("basket")
	private Basket basket;
	@SerializedName("username")
	private String userName;
	@SerializedName("authorities")
	private ArrayList<String> authorities;
	@SerializedName("gift")
	private Gift gift;
	@SerializedName("firstName")
	private String firstName;
	@SerializedName("patronymic")
	private String patronymic;
	@SerializedName("lastName")
	private String lastName;
	@SerializedName("phone")
	private String phone;
	@SerializedName("inn")
	private String inn;
	/**
	 * Starts as an empty list, so addFavorite and delFavorite work before anything is loaded. If
	 * the JSON holds this key, its list replaces the empty one.
	 */
	@SerializedName("favoriteItems")
	private ArrayList<Product> favorites = new ArrayList<>();
	@SerializedName("sex")
	private String sex;
	@SerializedName("birthday")
	private long birthday;
	@SerializedName("accumulativeDiscountEnabled")
	private boolean accumulativeDiscountEnabled;
	@SerializedName("addresses")
	private ArrayList<Address> addresses;
	@SerializedName("accumulativeDiscount")
	private AccumulativeDiscount accumulativeDiscount;
	@SerializedName("brands")
	private List<BrandsResponse> subscribedBrands;
	@SerializedName("isBuyer")
	private boolean isBuyer;

	@SerializedName("orderActionsCount")
	private int orderActionsCount;

	@SerializedName("settings")
	private ArrayList<Settings> settings;

	@SerializedName("referralCodes")
	private ReferralCode referralCode;

	@SerializedName("hasUnreadNotifications")
	private boolean unreadNotifications;

	/**
	 * Integer rather than int, so an absent key stays null instead of reading as 0; profitId below
	 * works the same way.
	 */
	@SerializedName("freeDeliveries")
	private Integer freeDeliveries;

	@SerializedName("profitId")
	private Integer profitId;

	/**
	 * Takes its value from the "VIP" key inside the "referralCodes" object; other keys in that
	 * object are ignored.
	 */
	public static class ReferralCode {

		@SerializedName("VIP")
		private String value;

		public String getValue() {
			return value;
		}
	}

	@SerializedName("addedToFavoritesFromBasket")
	private List<FavoredProductFromCart> favoredProductsFromCart;

	public Basket getBasket() {
		return basket;
	}

	public String getUserName() {
		return userName;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Returns 0 when the JSON had no session object.
	 */
	public long getLastUpdated() {
		return session != null ? session.lastUpdated : 0;
	}

	public long getBirthday() {
		return birthday;
	}
	
	/**
	 * True only when authorities contains the exact string ROLE_GENERIC_USER. A null list gives
	 * false instead of throwing. isAdmin applies the same check to ROLE_ADMIN.
	 */
	public boolean isAuth() {
		return authorities != null && authorities.contains("ROLE_GENERIC_USER");
	}

	public boolean isAdmin() {
		return authorities != null && authorities.contains("ROLE_ADMIN");
	}

	public String getPhone() {
		return phone;
	}
	
	public void addFavorite(Product product) {
		favorites.add(product);
	}
	
	/**
	 * Removes the first element equal to product under its equals method; nothing changes if no
	 * element matches.
	 */
	public void delFavorite(Product product) {
		this.favorites.remove(product);
	}

	public String getInn() {
		return inn;
	}

	public Gift getGift() {
		return gift;
	}

	public boolean hasUnreadNotifications() {
		return unreadNotifications;
	}

	public boolean isAccumulativeDiscountEnabled() {
		return accumulativeDiscountEnabled;
	}

	/**
	 * When the list is missing, returns a new empty list that is not stored, so items added to
	 * that result are lost. When the list exists, the stored list itself is returned and changes
	 * go through to this account.
	 */
	public ArrayList<Address> getAddresses() {
		return addresses == null ? new ArrayList<>() : addresses;
	}

	/**
	 * Returns the live list, so callers see the changes made by addFavorite and delFavorite and
	 * can make their own.
	 */
	public List<Product> getFavorites() {
		return favorites;
	}

	public String getLastName() {
		return lastName;
	}

	public String getSex() {
		return sex;
	}

	public AccumulativeDiscount getAccumulativeDiscount() {
		return accumulativeDiscount;
	}

	public List<BrandsResponse> getSubscribedBrands() {
		return subscribedBrands;
	}

	public void setSubscribedBrands(List<BrandsResponse> subscribedBrands) {
		this.subscribedBrands = subscribedBrands;
	}
	public int getOrderActionsCount() {
		return orderActionsCount;
	}

    public boolean isBuyer() {
        return isBuyer;
    }

	public String getPatronymic() {
		return patronymic;
	}

    public String getIntId() {
        return intid;
    }

    public ArrayList<Settings> getSettings() {
    	return settings;
    }

	public ReferralCode getReferralCode() {
		return referralCode;
	}

	public Integer getFreeDeliveries() {
		return freeDeliveries;
	}

	public Integer getProfitId() {
		return profitId;
	}

	public List<FavoredProductFromCart> getFavoredProductsFromCart() {
		return favoredProductsFromCart;
	}
}
