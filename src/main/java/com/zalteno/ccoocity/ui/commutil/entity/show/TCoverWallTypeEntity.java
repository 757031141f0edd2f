/*
 * Carries an Id, a WallName and a selection flag, and implements Parcelable so instances can be
 * written to an Android Parcel and rebuilt through CREATOR.
 */
package com.zalteno.ccoocity.ui.commutil.entity.show;

import android.os.Parcel;
import android.os.Parcelable;

public class TCoverWallTypeEntity implements Parcelable {

	private int Id;
	private String WallName;
	private boolean isSelect;

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public String getWallName()
	{
		return WallName;
	}

	public void setWallName(String wallName)
	{
		WallName = wallName;
	}

	public boolean isSelect()
	{
		return isSelect;
	}

	public void setSelect(boolean select)
	{
		isSelect = select;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order of int, then string, then byte must match the read order in the Parcel
		// constructor exactly; swapping any two would misread every later value.
		dest.writeInt(this.Id);
		dest.writeString(this.WallName);
		dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
	}

	public TCoverWallTypeEntity()
	{
	}

	protected TCoverWallTypeEntity(Parcel in)
	{
		this.Id = in.readInt();
		this.WallName = in.readString();
		// Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes
		// for isSelect.
		this.isSelect = in.readByte() != 0;
	}

	public static final Parcelable.Creator<TCoverWallTypeEntity> CREATOR = new Parcelable.Creator<TCoverWallTypeEntity>()
	{
		@Override
		public TCoverWallTypeEntity createFromParcel(Parcel source)
		{
			return new TCoverWallTypeEntity(source);
		}

		@Override
		public TCoverWallTypeEntity[] newArray(int size)
		{
			return new TCoverWallTypeEntity[size];
		}
	};
}
