/*
 * Moves a UserBasicInfo through an Android Parcel using the parceler library's ParcelWrapper
 * contract. writeToParcel passes the wrapped object to the static write(), and
 * CREATOR.createFromParcel rebuilds it through read(); getParcel then hands the instance back.
 * Both sides start with a fresh IdentityCollection and walk the fields in the same fixed order.
 * Enums travel as names, nullable Longs as a flag followed by a value, and the private loginType
 * and authStatus fields are reached through InjectionUtil by field name.
 */
package com.velbemex.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kt.bean.kgids.PlanType;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserBasicInfo$$Parcelable
    implements Parcelable, ParcelWrapper<UserBasicInfo>
{

  /**
   * The wrapped instance; writeToParcel serializes it and getParcel returns it unchanged.
   */
  private UserBasicInfo userBasicInfo;

  public UserBasicInfo$$Parcelable(UserBasicInfo userBasicInfo) {
    this.userBasicInfo = userBasicInfo;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Each top-level write gets its own IdentityCollection, so identity reuse only applies inside
   * this one call.
   */
  public void writeToParcel(Parcel parcel, int i) {
    write(userBasicInfo, parcel, i, new IdentityCollection());
  }

  /**
   * Every entry starts with an identity int. When identitycollection.getKey returns anything but -1,
   * only that int is written and no fields follow; read() expects the same shape.
   */
  public static void write(UserBasicInfo userBasicInfo, Parcel parcel, int i, IdentityCollection identitycollection) {
    int identity = identitycollection.getKey(userBasicInfo);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The key returned by put is written first, and read() later registers the rebuilt object
      // under it.
      parcel.writeInt(identitycollection.put(userBasicInfo));
      Role role = userBasicInfo.role;
      // Enums are written by name(), so reordering constants is harmless, but renaming one breaks
      // older parcels; a null enum writes a null string.
      parcel.writeString(role == null ? null : role.name());
      PlanType planType = userBasicInfo.planType;
      parcel.writeString(planType == null ? null : planType.name());
      UserLevel level = userBasicInfo.level;
      parcel.writeString(level == null ? null : level.name());
      // The field is fetched by its name string through reflection, so renaming loginType or
      // authStatus in UserBasicInfo breaks this at runtime.
      parcel.writeString(InjectionUtil.getField(String.class, UserBasicInfo.class, userBasicInfo, "loginType"));
      UserAuthStatus authStatus = InjectionUtil.getField(UserAuthStatus.class, UserBasicInfo.class, userBasicInfo, "authStatus");
      parcel.writeString(authStatus == null ? null : authStatus.name());
      // Nullable Long layout: a null kid writes only -1, and a kid of 42 writes 1 and then the
      // long 42.
      if (userBasicInfo.kid == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(userBasicInfo.kid.longValue());
      }
      parcel.writeString(userBasicInfo.description);
      parcel.writeString(userBasicInfo.avatar);
      parcel.writeString(userBasicInfo.userName);
      if (userBasicInfo.points == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(userBasicInfo.points.longValue());
      }
      // The boolean goes out as the int 1 or 0, and read() treats only 1 as true.
      parcel.writeInt((userBasicInfo.groupMemberAdmin ? 1 : 0));
      parcel.writeString(userBasicInfo.post);
      parcel.writeString(userBasicInfo.orgHeadImg);
      TALENT_LEVEL currentTalent = userBasicInfo.currentTalent;
      parcel.writeString(currentTalent == null ? null : currentTalent.name());
      // id is a primitive long, so it is written bare with no null flag.
      parcel.writeLong(userBasicInfo.id);
      UserType userType = userBasicInfo.userType;
      parcel.writeString(userType == null ? null : userType.name());
      if (userBasicInfo.kindergartenId == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(userBasicInfo.kindergartenId.longValue());
      }
    }
  }

  @Override
  public UserBasicInfo getParcel() {
    return userBasicInfo;
  }

  public static final Parcelable.Creator<UserBasicInfo$$Parcelable> CREATOR = new Parcelable.Creator<UserBasicInfo$$Parcelable>(){

    public UserBasicInfo$$Parcelable createFromParcel(Parcel parcel) {
      // A fresh IdentityCollection means every createFromParcel call decodes on its own.
      return new UserBasicInfo$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public UserBasicInfo$$Parcelable[] newArray(int i) {
      return new UserBasicInfo$$Parcelable[i];
    }

  };

  public static UserBasicInfo read(Parcel parcel, IdentityCollection identitycollection) {
    int identity = parcel.readInt();
    UserBasicInfo userBasicInfo;
    // An identity that is already known either resolves to the stored instance or, if isReserved
    // says it is still under construction, stops decoding with ParcelerRuntimeException.
    if (identitycollection.containsKey(identity)) {
      if (identitycollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      userBasicInfo = (UserBasicInfo) identitycollection.get(identity);
    } else {
      // The instance is created and stored in a reserved slot before any field is read.
      int reservation = identitycollection.reserve();
      userBasicInfo = new UserBasicInfo();
      identitycollection.put(reservation, userBasicInfo);
      String roleName = parcel.readString();
      // Enum.valueOf throws IllegalArgumentException for a name that is not a constant of the
      // enum.
      userBasicInfo.role = roleName == null ? null : Enum.valueOf(Role.class, roleName);
      String planTypeName = parcel.readString();
      userBasicInfo.planType = planTypeName == null ? null : Enum.valueOf(PlanType.class, planTypeName);
      String levelName = parcel.readString();
      // A null name stores null and replaces the NONE default that the no-arg constructor set.
      userBasicInfo.level = levelName == null ? null : Enum.valueOf(UserLevel.class, levelName);
      String loginType = parcel.readString();
      InjectionUtil.setField(UserBasicInfo.class, userBasicInfo, "loginType", loginType);
      String authStatusName = parcel.readString();
      Enum authStatus = authStatusName == null ? null : Enum.valueOf(UserAuthStatus.class, authStatusName);
      InjectionUtil.setField(UserBasicInfo.class, userBasicInfo, "authStatus", authStatus);
      int kidFlag = parcel.readInt();
      // Any negative flag means null; otherwise exactly one long follows.
      userBasicInfo.kid = kidFlag < 0 ? null : Long.valueOf(parcel.readLong());
      userBasicInfo.description = parcel.readString();
      userBasicInfo.avatar = parcel.readString();
      userBasicInfo.userName = parcel.readString();
      int pointsFlag = parcel.readInt();
      userBasicInfo.points = pointsFlag < 0 ? null : Long.valueOf(parcel.readLong());
      userBasicInfo.groupMemberAdmin = parcel.readInt() == 1;
      userBasicInfo.post = parcel.readString();
      userBasicInfo.orgHeadImg = parcel.readString();
      String currentTalentName = parcel.readString();
      userBasicInfo.currentTalent = currentTalentName == null ? null : Enum.valueOf(TALENT_LEVEL.class, currentTalentName);
      userBasicInfo.id = parcel.readLong();
      String userTypeName = parcel.readString();
      userBasicInfo.userType = userTypeName == null ? null : Enum.valueOf(UserType.class, userTypeName);
      int kindergartenIdFlag = parcel.readInt();
      userBasicInfo.kindergartenId = kindergartenIdFlag < 0 ? null : Long.valueOf(parcel.readLong());
      // The finished object is registered under the identity read from the parcel, so later
      // lookups of that key return it.
      identitycollection.put(identity, userBasicInfo);
    }
    return userBasicInfo;
  }

}
