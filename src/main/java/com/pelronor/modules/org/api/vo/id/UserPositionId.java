/*
 * Composite key that pairs a user id with a position id. Two keys are equal only when both ids
 * match, and hashCode folds both ids into one int.
 */
package com.pelronor.modules.org.api.vo.id;

import java.io.Serializable;

public class UserPositionId
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private long userid;
  private long positionid;

  /**
   * Leaves both ids at 0 until the setters are called.
   */
  public UserPositionId()
  {
  }

  public UserPositionId(long userid, long positionid)
  {
    this.userid = userid;
    this.positionid = positionid;
  }

  public long getUserid() {
    return this.userid;
  }

  public void setUserid(long userid) {
    this.userid = userid;
  }

  public long getPositionid() {
    return this.positionid;
  }

  public void setPositionid(long positionid) {
    this.positionid = positionid;
  }

  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof UserPositionId)) {
      return false;
    }
    UserPositionId castOther = (UserPositionId)other;

    return (getPositionid() == castOther.getPositionid()) && 
      (getUserid() == castOther.getUserid());
  }

  /**
   * Example: positionid 1 and userid 2 give 17*37+1=630, then 630*37+2=23312.
   */
  public int hashCode()
  {
    int result = 17;

    // Casting each long to int keeps only the low 32 bits, so ids that differ only in their high
    // bits share a hash, while equals still tells them apart.
    result = 37 * result + (int)getPositionid();
    result = 37 * result + (int)getUserid();
    return result;
  }
}
