/*
 * User profile bean. It is the payload of UserInfoBean and UserListBean, is kept in a local xUtils
 * table keyed by the server id, and is passed between screens as either a Parcelable or a
 * Serializable. It holds 14 int fields, 19 String fields and two doubles. writeToParcel and the
 * protected Parcel constructor handle all 35 fields in one fixed order, and CREATOR rebuilds
 * instances from a Parcel. Some fields have setters for profile edits; the rest are assigned in
 * this class only by constructors or the Parcel path.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/**
 * 用户信息(也存在本地数据库中, id为服务器的用户id)
 */
public class UserBean implements Parcelable, Serializable {

    @NoAutoIncrement
    private int id;    //用户id(传书号为id+100000)
    /**
     * status has no setter, and neither do friend, rank, bookNum, trystId, meetTo, inviteFrom,
     * mobile, realname, studentcode, lat and lng. In this class these fields change only in
     * constructors or when read from a Parcel.
     */
    private int status;    //1 已认证学生
    /**
     * The three bind fields are plain ints with setters; nothing in this class interprets their
     * values.
     */
    private int bindQq;
    private int bindWechat;
    private int bindSina;
    private int friend;    //1 为好友
    private int rank;
    private int bookNum;
    private int closeChat;
    private int rejectSchoolmate;
    private int trystId;
    private int trystStatus;    //约会状态
    private int meetTo;
    private int inviteFrom;
    private String uname;    //聊天/登录用户名
    private String nickname;
    private String img;    //头像
    private String background;
    private String sex;    //男/女
    private String school;
    private String cid;    //学校id
    private String college;
    private String classes;
    private String highschool;
    private String birthday;    //毫秒时间戳
    private String createtime;    //毫秒时间戳
    private String sign;
    private String love;
    private String mobile;    //为空表示未绑定手机
    private String realname;
    private String studentcode;
    private String photo;
    private String tags;    //"a,b,"
    /**
     * Unset coordinates stay at 0.0, which is the same value as a real position at 0,0.
     */
    private double lat;
    private double lng;

    /**
     * Leaves every int at 0, every double at 0.0 and every String null.
     */
    public UserBean() {
    }

    /**
     * Holds only the id; every other field keeps its default, so a bean parcelled from it carries
     * nulls for all 19 strings.
     */
    public UserBean(int id) {
        this.id = id;
    }

    /**
     * Holds only uname and leaves id at 0, so beans built this way cannot be told apart by id.
     */
    public UserBean(String uname) {
        this.uname = uname;
    }

    /**
     * Sets only id, img, nickname, sex, status, school, college and classes. The parameter order
     * differs from the field order: status comes after sex.
     */
    public UserBean(int id, String img, String nickname, String sex, int status, String school,
                    String college, String classes) {
        this.id = id;
        this.img = img;
        this.nickname = nickname;
        this.sex = sex;
        this.status = status;
        this.school = school;
        this.college = college;
        this.classes = classes;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getBindQq() {
        return bindQq;
    }

    public void setBindQq(int bindQq) {
        this.bindQq = bindQq;
    }

    public int getBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(int bindWechat) {
        this.bindWechat = bindWechat;
    }

    public int getBindSina() {
        return bindSina;
    }

    public void setBindSina(int bindSina) {
        this.bindSina = bindSina;
    }

    public int getFriend() {
        return friend;
    }

    public int getRank() {
        return rank;
    }

    public int getBookNum() {
        return bookNum;
    }

    public int getCloseChat() {
        return closeChat;
    }

    public void setCloseChat(int closeChat) {
        this.closeChat = closeChat;
    }

    public int getRejectSchoolmate() {
        return rejectSchoolmate;
    }

    public void setRejectSchoolmate(int rejectSchoolmate) {
        this.rejectSchoolmate = rejectSchoolmate;
    }

    public int getTrystId() {
        return trystId;
    }

    public int getTrystStatus() {
        return trystStatus;
    }

    public void setTrystStatus(int trystStatus) {
        this.trystStatus = trystStatus;
    }

    public int getMeetTo() {
        return meetTo;
    }

    public int getInviteFrom() {
        return inviteFrom;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getHighschool() {
        return highschool;
    }

    public void setHighschool(String highschool) {
        this.highschool = highschool;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Takes the timestamp as a String, so no parsing or range check happens here.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealname() {
        return realname;
    }

    public String getStudentcode() {
        return studentcode;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Stores the string as given; no splitting or trailing-comma handling happens here.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * No file descriptors are written, so content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 35 fields in declaration order: 14 ints from id to inviteFrom, then 19 Strings
     * from uname to tags, then lat and lng. The Parcel constructor must read in the same order, so
     * a new field added here must be added at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(status);
        dest.writeInt(bindQq);
        dest.writeInt(bindWechat);
        dest.writeInt(bindSina);
        dest.writeInt(friend);
        dest.writeInt(rank);
        dest.writeInt(bookNum);
        dest.writeInt(closeChat);
        dest.writeInt(rejectSchoolmate);
        dest.writeInt(trystId);
        dest.writeInt(trystStatus);
        dest.writeInt(meetTo);
        dest.writeInt(inviteFrom);
        // writeString accepts null, so unset strings such as a missing mobile come back as null.
        dest.writeString(uname);
        dest.writeString(nickname);
        dest.writeString(img);
        dest.writeString(background);
        dest.writeString(sex);
        dest.writeString(school);
        dest.writeString(cid);
        dest.writeString(college);
        dest.writeString(classes);
        dest.writeString(highschool);
        dest.writeString(birthday);
        dest.writeString(createtime);
        dest.writeString(sign);
        dest.writeString(love);
        dest.writeString(mobile);
        dest.writeString(realname);
        dest.writeString(studentcode);
        dest.writeString(photo);
        dest.writeString(tags);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    /**
     * Mirrors writeToParcel field for field. A read out of order shifts every later value; for
     * example, reading a String where an int was written corrupts the rest of the bean.
     */
    protected UserBean(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        bindQq = in.readInt();
        bindWechat = in.readInt();
        bindSina = in.readInt();
        friend = in.readInt();
        rank = in.readInt();
        bookNum = in.readInt();
        closeChat = in.readInt();
        rejectSchoolmate = in.readInt();
        trystId = in.readInt();
        trystStatus = in.readInt();
        meetTo = in.readInt();
        inviteFrom = in.readInt();
        uname = in.readString();
        nickname = in.readString();
        img = in.readString();
        background = in.readString();
        sex = in.readString();
        school = in.readString();
        cid = in.readString();
        college = in.readString();
        classes = in.readString();
        highschool = in.readString();
        birthday = in.readString();
        createtime = in.readString();
        sign = in.readString();
        love = in.readString();
        mobile = in.readString();
        realname = in.readString();
        studentcode = in.readString();
        photo = in.readString();
        tags = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    /**
     * The Parcelable contract requires this. createFromParcel delegates to the protected
     * constructor, and newArray sizes typed arrays for Parcel array reads.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
