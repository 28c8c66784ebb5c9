/*
 * Read-only view of a user, with string codes for lock, deletion and validity states, plus the
 * root user's numeric id.
 */
package com.pelronor.modules.org.ta3.domain.po;

public interface IUser {
    // 锁定
    public final static String LOCK = "1";

    // 未锁定
    public final static String UNLOCK = "0";

    // 超级用户ID
    public final static Long ROOT_USERID = 1L;

    // 用户删除状态 未删除
    public final static String USER_DESTORY_YES = "0";

    // 用户删除状态 已经删除
    public final static String USER_DESTORY_NO = "1";

    // 用户有效状态 有效
    public final static String EFFECTIVE_YES = "1";

    // 用户有效状态 无效
    public final static String EFFECTIVE_NO = "0";

    /**
     * getUserid returns a Long and getUserId a String, so implementers must supply both spellings.
     */
    public Long getUserid();

    public String getUserId();

    public String getLoginid();

    public String getLoginId();

    public String getName();
}
