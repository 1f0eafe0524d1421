/*
 * Describes one delivery method for an order, with its price, agent, fitting options and
 * threshold, and moves between components as a Parcelable. Identity is the id alone. Two static
 * factories build placeholders that set only id and name.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Delivery implements Parcelable {

    private String id;
    private String name;
    private int optionId;
    private ItemPrice price;
    private String type;
    private int agentId;
    private FittingParams fittingParams;
    private FittingPrice fittingPrice;
    private DeliveryOptions option;
    private Threshold threshold;
    private boolean courier;
    private boolean fitting;
    private Agent agent;
    private int priority;


    /**
     * Sets only id and name, so object fields stay null, ints stay 0 and flags stay false; both
     * factories rely on this.
     */
    public Delivery(String id, String name) {
        this.id = id;
        this.name = name;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ItemPrice getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }

    public int getAgentId() {
        return agentId;
    }

    public FittingParams getFittingParams() {
        return fittingParams;
    }

    public FittingPrice getFittingPrice() {
        return fittingPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a placeholder with a null id and a label asking the user to choose an address first.
     * Because equality uses the id, it equals any other Delivery whose id is null.
     */
    public static Delivery fakeDelivery() {

        return new Delivery(null, "Сначала выберите адрес");
    }

    public DeliveryOptions getOption() {
        return option;
    }

    public int getOptionId() {
        return optionId;
    }

    public Threshold getThreshold() {
        return threshold;
    }

    public Agent getAgent() {
        return agent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Delivery delivery = (Delivery) o;

        // Compares the id only. For example, two deliveries with id "5" but different prices are
        // equal, so lookups treat them as one option.
        return id != null ? id.equals(delivery.id) : delivery.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isCourier() {
        return courier;
    }

    public boolean isFitting() {
        return fitting;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must mirror the Parcel constructor exactly. A new field has to go
        // in the same position in both, or every later read shifts.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.optionId);
        dest.writeParcelable(this.price, flags);
        dest.writeString(this.type);
        dest.writeInt(this.agentId);
        dest.writeParcelable(this.fittingParams, flags);
        dest.writeParcelable(this.fittingPrice, flags);
        dest.writeParcelable(this.option, flags);
        dest.writeParcelable(this.threshold, flags);
        // Each boolean is written as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(courier ? (byte) 1 : (byte) 0);
        dest.writeByte(fitting ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.agent, flags);
        dest.writeInt(this.priority);
    }

    protected Delivery(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.optionId = in.readInt();
        // Each nested Parcelable is read with its own class's loader, and null values written by
        // writeParcelable come back as null.
        this.price = in.readParcelable(ItemPrice.class.getClassLoader());
        this.type = in.readString();
        this.agentId = in.readInt();
        this.fittingParams = in.readParcelable(FittingParams.class.getClassLoader());
        this.fittingPrice = in.readParcelable(FittingPrice.class.getClassLoader());
        this.option = in.readParcelable(DeliveryOptions.class.getClassLoader());
        this.threshold = in.readParcelable(Threshold.class.getClassLoader());
        this.courier = in.readByte() != 0;
        this.fitting = in.readByte() != 0;
        this.agent = in.readParcelable(Agent.class.getClassLoader());
        this.priority = in.readInt();
    }

    public static final Parcelable.Creator<Delivery> CREATOR = new Parcelable.Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel source) {
            return new Delivery(source);
        }

        @Override
        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };

    public static Delivery fakePickpointDelivery(String id) {
        // Builds a pickup placeholder for the given id. Since equality uses the id, it equals a
        // real Delivery that carries the same id.
        return new Delivery(id, "Самовывоз");
    }

    public int getPriority() {
        return priority;
    }
}
