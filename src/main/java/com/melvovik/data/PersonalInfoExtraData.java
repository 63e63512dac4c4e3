/*
 * Gathers a large flat record into forty-eight String fields plus nested albums, label, visitors
 * and pursuers members. All are reached through plain getters and setters with no validation,
 * conversion or cross-field checks. Every reference field starts null, so each getter can return
 * null for anything that was never set. Counts, states, coordinates and dates are all stored as
 * text, so arithmetic, comparison or formatting needs parsing first and must cope with null or
 * malformed values.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class PersonalInfoExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	String memberId;
	String number;
	String nickName;
	String memberName;
	String portrait;
	String gender;
	/**
	 * age and birthday are stored independently and nothing keeps them consistent. A record can
	 * hold age "30" with any birthday, and age is never recomputed from it.
	 */
	String age;
	String birthday;
	String height;
	String blood;
	String shuxiang;
	String star;
	String description;
	String residence;
	String hometown;
	/**
	 * lat and lng are text, so a distance calculation must run Double.parseDouble on each. That
	 * call throws NumberFormatException for text such as "abc" and NullPointerException for null.
	 */
	String lat;
	String lng;
	String education;
	String educationTime;
	String degree;
	String income;
	String pay;
	String family;
	String merit;
	/**
	 * The three zeroTolerance fields are separate Strings rather than a list, so code that walks
	 * them must call each getter by name. Adding a fourth needs a new field and accessor pair.
	 */
	String zeroTolerance_1;
	String zeroTolerance_2;
	String zeroTolerance_3;
	String children;
	String livetogether;
	String divorce;
	String notarization;
	String takekid;
	String housepurchase;
	String carpurchase;
	String mfriends;
	String chat;
	/**
	 * helpLoveId, groupId and imZoneBackGroundId are held as text, so comparing them needs equals.
	 * The == operator compares references and can be false for equal text.
	 */
	String helpLoveId;
	String groupId;
	String remark;
	String imZoneBackGroundId;
	/**
	 * favState and zanState are Strings, not booleans, so tests must compare text with equals.
	 * Boolean.parseBoolean returns true only for "true", ignoring case, so "1" reads as false.
	 */
	String favState;
	String zanState;
	/**
	 * favnum, fensnum and count are text, so changing one locally means parsing, adding and
	 * converting back. For example, Integer.parseInt("7") + 1 gives 8, which is then stored again
	 * as "8".
	 */
	String favnum;
	String fensnum;
	String count;
	/**
	 * memberPhotos is a single String, and albums below is a single PersonalInfoAlbumsData object,
	 * not a list. The two are not linked, so albums can be null even when memberPhotos is set.
	 */
	String memberPhotos;
	PersonalInfoAlbumsData albums;
	/**
	 * label is returned without copying, so a caller's add or remove changes this record. It is
	 * null, not empty, until setLabel runs.
	 */
	List<String> label;
	/**
	 * visitorsCount is held apart from the visitors list, and nothing keeps them equal. For
	 * example, visitorsCount "30" alongside a five-element visitors list is accepted as is, so the
	 * list length must come from visitors.size(), not from this field.
	 */
	String visitorsCount;
	List<PersonalInfoVisitorsData> visitors;
	/**
	 * pursuersCount and pursuers are split the same way as the visitor pair. Both lists share the
	 * element type PersonalInfoVisitorsData, so an element alone does not show which list it came
	 * from.
	 */
	String pursuersCount;
	List<PersonalInfoVisitorsData> pursuers;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getShuxiang() {
		return shuxiang;
	}

	public void setShuxiang(String shuxiang) {
		this.shuxiang = shuxiang;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResidence() {
		return residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getEducationTime() {
		return educationTime;
	}

	public void setEducationTime(String educationTime) {
		this.educationTime = educationTime;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public String getMerit() {
		return merit;
	}

	public void setMerit(String merit) {
		this.merit = merit;
	}

	public String getZeroTolerance_1() {
		return zeroTolerance_1;
	}

	public void setZeroTolerance_1(String zeroTolerance_1) {
		this.zeroTolerance_1 = zeroTolerance_1;
	}

	public String getZeroTolerance_2() {
		return zeroTolerance_2;
	}

	public void setZeroTolerance_2(String zeroTolerance_2) {
		this.zeroTolerance_2 = zeroTolerance_2;
	}

	public String getZeroTolerance_3() {
		return zeroTolerance_3;
	}

	public void setZeroTolerance_3(String zeroTolerance_3) {
		this.zeroTolerance_3 = zeroTolerance_3;
	}

	public String getChildren() {
		return children;
	}

	public void setChildren(String children) {
		this.children = children;
	}

	public String getLivetogether() {
		return livetogether;
	}

	public void setLivetogether(String livetogether) {
		this.livetogether = livetogether;
	}

	public String getDivorce() {
		return divorce;
	}

	public void setDivorce(String divorce) {
		this.divorce = divorce;
	}

	public String getNotarization() {
		return notarization;
	}

	public void setNotarization(String notarization) {
		this.notarization = notarization;
	}

	public String getTakekid() {
		return takekid;
	}

	public void setTakekid(String takekid) {
		this.takekid = takekid;
	}

	public String getHousepurchase() {
		return housepurchase;
	}

	public void setHousepurchase(String housepurchase) {
		this.housepurchase = housepurchase;
	}

	public String getCarpurchase() {
		return carpurchase;
	}

	public void setCarpurchase(String carpurchase) {
		this.carpurchase = carpurchase;
	}

	public String getMfriends() {
		return mfriends;
	}

	public void setMfriends(String mfriends) {
		this.mfriends = mfriends;
	}

	public String getChat() {
		return chat;
	}

	public void setChat(String chat) {
		this.chat = chat;
	}

	public String getHelpLoveId() {
		return helpLoveId;
	}

	public void setHelpLoveId(String helpLoveId) {
		this.helpLoveId = helpLoveId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImZoneBackGroundId() {
		return imZoneBackGroundId;
	}

	public void setImZoneBackGroundId(String imZoneBackGroundId) {
		this.imZoneBackGroundId = imZoneBackGroundId;
	}

	public String getFavState() {
		return favState;
	}

	public void setFavState(String favState) {
		this.favState = favState;
	}

	public String getZanState() {
		return zanState;
	}

	public void setZanState(String zanState) {
		this.zanState = zanState;
	}

	public String getFavnum() {
		return favnum;
	}

	public void setFavnum(String favnum) {
		this.favnum = favnum;
	}

	public String getFensnum() {
		return fensnum;
	}

	public void setFensnum(String fensnum) {
		this.fensnum = fensnum;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMemberPhotos() {
		return memberPhotos;
	}

	public void setMemberPhotos(String memberPhotos) {
		this.memberPhotos = memberPhotos;
	}

	public PersonalInfoAlbumsData getAlbums() {
		return albums;
	}

	public void setAlbums(PersonalInfoAlbumsData albums) {
		this.albums = albums;
	}

	public List<String> getLabel() {
		return label;
	}

	public void setLabel(List<String> label) {
		this.label = label;
	}

	public String getVisitorsCount() {
		return visitorsCount;
	}

	public void setVisitorsCount(String visitorsCount) {
		this.visitorsCount = visitorsCount;
	}

	public List<PersonalInfoVisitorsData> getVisitors() {
		return visitors;
	}

	public void setVisitors(List<PersonalInfoVisitorsData> visitors) {
		this.visitors = visitors;
	}

	public String getPursuersCount() {
		return pursuersCount;
	}

	public void setPursuersCount(String pursuersCount) {
		this.pursuersCount = pursuersCount;
	}

	public List<PersonalInfoVisitorsData> getPursuers() {
		return pursuers;
	}

	public void setPursuers(List<PersonalInfoVisitorsData> pursuers) {
		this.pursuers = pursuers;
	}

}
