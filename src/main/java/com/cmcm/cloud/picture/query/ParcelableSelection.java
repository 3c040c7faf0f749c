/*
 * Carries a Selection2 across an Android Parcel. On the sending side it wraps a live delegate and
 * writes that delegate's tables, selection, arguments, sort order and range key. On the receiving
 * side SelectionCreator rebuilds it from the Parcel as a fixed snapshot of those five values. Each
 * getter prefers the delegate when one is present and otherwise returns the stored field.
 */
package com.cmcm.cloud.picture.query;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableSelection implements Parcelable,Selection2 {

	public static final Parcelable.Creator CREATOR = new SelectionCreator();

	private Selection2 delegate;

	private String[] projection;
	private String selection;
	private String[] selectionArgs;
	private String sortOrder;
	private String cacheKey;



	public ParcelableSelection(Selection2 delegate){
		this.delegate = delegate;
	}

	/**
	 * Reads in the exact order writeToParcel writes: tables array, selection, arguments array,
	 * sort order, range key. Changing either side alone misaligns every later field.
	 */
	public ParcelableSelection(Parcel p) {
		Object[] arr = p.readArray(String.class.getClassLoader());
		this.projection = new String[arr.length];
		int cnt = 0;
		for(Object o : arr){
			projection[cnt++] = (String)o;
		}
		selection = p.readString();

		arr = p.readArray(String.class.getClassLoader());
		// A null arguments array stays null, matching delegates that return null.
		if(arr != null){
			this.selectionArgs = new String[arr.length];
			cnt = 0;
			for(Object o : arr){
				selectionArgs[cnt++] = (String)o;
			}
		}

		sortOrder = p.readString();
		cacheKey = p.readString();
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The values are computed at write time, so later changes to the delegate do not reach the
		// received copy.
		if(delegate != null){
			out.writeArray(delegate.getTables());
			out.writeString(delegate.getSelection());
			out.writeArray(delegate.getSelectionArgs());
			out.writeString(delegate.getSortOrder());
			out.writeString(delegate.getRangeKey());
		}else {
			out.writeArray(projection);
			out.writeString(selection);
			out.writeArray(selectionArgs);
			out.writeString(sortOrder);
			out.writeString(cacheKey);
		}
	}


	@Override
	public String[] getTables() {
		return delegate != null ? delegate.getTables() : projection;
	}


	@Override
	public String getSelection() {
		return delegate != null ? delegate.getSelection() : selection;
	}


	@Override
	public String[] getSelectionArgs() {
		return delegate != null ? delegate.getSelectionArgs() : selectionArgs;
	}


	@Override
	public String getSortOrder() {
		return delegate != null ? delegate.getSortOrder() : sortOrder;
	}

	@Override
	public String getRangeKey() {
		return delegate != null ? delegate.getRangeKey() : cacheKey;
	}

}
