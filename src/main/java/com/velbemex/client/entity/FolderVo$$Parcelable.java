/*
 * Parcels a FolderVo through the Parceler library, wrapping it as a Parcelable and writing or
 * reading its fields in a layout of its own. write and read share an IdentityCollection, so a
 * folder met twice in one parcel has its fields sent once and is sent by key after that. The
 * private fields displayType, count and orders are reached by reflection through InjectionUtil,
 * while the public fields are used directly. Each top-level writeToParcel or createFromParcel
 * starts a fresh IdentityCollection, so this sharing holds only within one parcel.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FolderVo$$Parcelable
    implements Parcelable, ParcelWrapper<FolderVo>
{

  private FolderVo folderVo;
  public static final Parcelable.Creator<FolderVo$$Parcelable> CREATOR = new Parcelable.Creator<FolderVo$$Parcelable>() {

		public FolderVo$$Parcelable createFromParcel(Parcel parcel) {
			return new FolderVo$$Parcelable(FolderVo$$Parcelable.read(parcel, new IdentityCollection()));
		}

		public FolderVo$$Parcelable[] newArray(int size) {
			return new FolderVo$$Parcelable[size] ;
		}

  };

  public FolderVo$$Parcelable(FolderVo folderVo) {
    this.folderVo = folderVo;
  }

  public int describeContents() {
    return  0 ;
  }

  public void writeToParcel(Parcel parcel , int flags) {
    write(folderVo, parcel , flags, new IdentityCollection());
  }

  public static void write(FolderVo folderVo, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet written; a known instance is written as its key
    // alone, and read then returns the object already built.
    int identity = identityMap.getKey(folderVo);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    // Registers the folder and writes its new key before its fields, so the read side can tell a
    // first occurrence from a repeat.
    parcel.writeInt(identityMap.put(folderVo));
    parcel.writeString(folderVo.accessControl);
    FolderDisplayType displayType = InjectionUtil.getField(FolderDisplayType.class, FolderVo.class, folderVo, "displayType");
    parcel.writeString(displayType== null ?   null : displayType.name());
    parcel.writeString(folderVo.name);
    // count and orders are primitive ints fetched by reflection and unboxed, so they are never
    // null here.
    parcel.writeInt(InjectionUtil.getField(Integer.TYPE, FolderVo.class, folderVo, "count").intValue());
    parcel.writeString(folderVo.description);
    parcel.writeSerializable(folderVo.prcDate);
    parcel.writeInt(InjectionUtil.getField(Integer.TYPE, FolderVo.class, folderVo, "orders").intValue());
    // A nullable Long goes as a flag and then its value: -1 alone for null, or 1 followed by the
    // long, so id 42 writes 1 and then 42.
    if (folderVo.id == null) {
      parcel.writeInt(-1 );
    } else {
      parcel.writeInt( 1 );
      parcel.writeLong(folderVo.id.longValue());
    }
    // A null list writes -1; otherwise the size comes first and then each string, so ["a","b"]
    // writes 2, "a", "b".
    if (folderVo.coverImgs == null) {
      parcel.writeInt(-1 );
    } else {
      parcel.writeInt(folderVo.coverImgs.size());
      for (java.lang.String s : folderVo.coverImgs) {
        parcel.writeString(s);
      }
    }
    if (folderVo.userId == null) {
      parcel.writeInt(-1 );
    } else {
      parcel.writeInt( 1 );
      parcel.writeLong(folderVo.userId.longValue());
    }
    parcel.writeSerializable(folderVo.createDate);
    parcel.writeParcelable(folderVo.userVo, flags);
  }

  public static FolderVo read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key already in the map is either a finished instance, returned as is, or one still
    // reserved, which means an object refers back to itself while it is being built; that case
    // stops with ParcelerRuntimeException.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity) ;
    } else {
      int reservation = identityMap.reserve();
      int idFlag;
      int userIdFlag;
      int coverImgsSize;
      // The new folder is stored under the reserved slot before its fields are read; the field
      // reads below follow the order of write exactly.
      FolderVo folderVo = new FolderVo();
      identityMap.put(reservation, folderVo);
      folderVo.accessControl = parcel.readString();
      java.lang.String displayTypeName = parcel.readString();
      // The enum travels as its name, so Enum.valueOf needs a constant with exactly that name and
      // throws IllegalArgumentException otherwise.
      InjectionUtil.setField(FolderVo.class, folderVo, "displayType", displayTypeName== null ?  null : java.lang.Enum.valueOf(FolderDisplayType.class, displayTypeName));
      folderVo.name = parcel.readString();
      InjectionUtil.setField(FolderVo.class, folderVo, "count", parcel.readInt());
      folderVo.description = parcel.readString();
      folderVo.prcDate = ((java.util.Date)parcel.readSerializable());
      InjectionUtil.setField(FolderVo.class, folderVo, "orders", parcel.readInt());
      idFlag = parcel.readInt();
      {
    	  // Any negative flag means null, and in that case no long follows.
    	  folderVo.id = idFlag < 0?   null : ((java.lang.Long)parcel.readLong());
      }
      coverImgsSize = parcel.readInt();
      java.util.ArrayList<java.lang.String> coverImgs ;
      if (coverImgsSize < 0) {
        coverImgs =null;
      } else {
        // The ArrayList is sized to the written count; a count of 0 gives an empty list, not null.
        coverImgs = new java.util.ArrayList<java.lang.String>(coverImgsSize);
        for ( int index = 0; index < coverImgsSize; index++) {
          coverImgs.add(parcel.readString());
        }
      }
      folderVo.coverImgs = coverImgs;
      userIdFlag = parcel.readInt();
      {
    	  folderVo.userId = userIdFlag < 0?   null : ((java.lang.Long)parcel.readLong());
      }
      folderVo.createDate = ((java.util.Date)parcel.readSerializable());
      folderVo.userVo = (UserBasicInfo)parcel.readParcelable(FolderVo$$Parcelable.class.getClassLoader());
      FolderVo result = folderVo;
      // Stores the finished folder under the identity key read at the start, so later references
      // to that key in the same parcel resolve to this instance.
      identityMap.put(identity, result);
      return result;
    }
  }

  @Override
  public FolderVo  getParcel() {
    return folderVo;
  }

}
