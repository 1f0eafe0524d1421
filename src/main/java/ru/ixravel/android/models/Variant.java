/*
 * Models a selectable option that can hold nested options; Gson reads it from JSON and it is
 * passed between Android components as a Parcelable. Flattening walks the tree depth-first,
 * descends only into checked nodes and records each child's nesting level in depth. copy and
 * discard likewise recurse through variants. Equality depends on name and checked while the hash
 * uses name only, so equal variants always share a hash.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Variant implements Parcelable {

	@SuppressWarnings("unused")
	@SerializedName("name")
	private String name;

	@SuppressWarnings("unused")
	@SerializedName("mp")
	private String mp;

	@SuppressWarnings("unused")
	@SerializedName("count")
	private int count;

	@SuppressWarnings("unused")
	@SerializedName("checked")
	boolean checked;

	@SerializedName("variants")
	private List<Variant> variants;

	/**
	 * Nesting level, set only during flattening; it is not written to the parcel nor carried by
	 * copy, so it reflects the last flatten call that reached this node.
	 */
	private int depth;

	public Variant(String name, int count, boolean checked) {
		this.name = name;
		this.count = count;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Appends this node and then, only if it is checked, each child subtree at depth 1 and deeper;
	 * this node's own depth is left unchanged. Example: a checked root with an unchecked child A
	 * that has children, plus a child B, yields [root, A, B], and A's children are skipped.
	 */
	public List<Variant> getFlattenedVariants(List<Variant> accumulator) {
		accumulator.add(this);
		if (checked) {
			if (variants != null && variants.size() > 0) {
				for(Variant innerVariant: variants) {
					accumulator.addAll(innerVariant.getFlattenedVariants(new ArrayList<>(), depth + 1));
				}
			}
		}
		return accumulator;
	}

	/**
	 * Делаем рекурсивно список параметров размеров на всех уровнях
	 */
	private List<Variant> getFlattenedVariants(List<Variant> accumulator, int depth) {
		// Each recursive call fills a fresh list that the caller merges with addAll, so the result
		// stays in pre-order: a parent always precedes its descendants.
		accumulator.add(this);
		this.depth = depth;
		if (checked) {
			if (variants != null && variants.size() > 0) {
				for(Variant innerVariant: variants) {
					accumulator.addAll(innerVariant.getFlattenedVariants(new ArrayList<>(), depth + 1));
				}
			}
		}
		return accumulator;
	}

	public int getDepth() {
		return depth;
	}

	public Variant copy() {
		Variant newVariant = new Variant(name, count, checked);
		if (variants != null) {
			List<Variant> copyVariants = new ArrayList<>();
			for(Variant innerVariant: variants) {
				copyVariants.add(innerVariant.copy());
			}
			newVariant.variants = copyVariants;
		}
		return newVariant;
	}

	/**
	 * Clears checked on the whole subtree, so a later flatten of this node returns only this node.
	 */
	public void discard() {
		this.checked = false;
		if (variants != null) {
			for(Variant innerVariant: variants) {
				innerVariant.discard();
			}
		}
	}

	public List<Variant> getVariants() {
		return variants;
	}

	/*

	Parcelable

	 */

	private Variant(Parcel in) {
		name = in.readString();
		mp = in.readString();
		count = in.readInt();
		checked = in.readByte() != 0;
		variants = in.createTypedArrayList(CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(mp);
		dest.writeInt(count);
		dest.writeByte((byte) (checked ? 1 : 0));
		dest.writeTypedList(variants);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Variant> CREATOR = new Creator<Variant>() {
		@Override
		public Variant createFromParcel(Parcel in) {
			return new Variant(in);
		}

		@Override
		public Variant[] newArray(int size) {
			return new Variant[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Variant variant = (Variant) o;
		return name.equals(variant.name) &&
				checked == variant.checked;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}
}
