/*
 * Plain bean describing a course: id, name, country code and name, information text, a list of
 * course images, a list of race dates, a dummy flag with an initial, four image strings and header
 * text. It does no parsing of its own; callers fill it through setters and read it back through
 * getters, and only the four image strings and the dummy flag have values before any setter runs.
 */
package com.garleria.ruk.android.object;

import java.util.Date;
import java.util.List;

public class Course {

    private String id;
    private String name;
    private String countryCode;
    private String countryName;
    private String information;
    /**
     * Lists are kept by reference: the setters store the caller's list and the getters return it,
     * so edits through either side are shared.
     */
    private List<CourseImage> courseImageList;
    private List<Date> raceDateList;

    /**
     * Primitive flag, false until setDummyCourse(true) is called.
     */
    private boolean isDummyCourse;
    private String dummyInitial;

    /**
     * These four strings start empty rather than null, unlike the other reference fields, so they
     * can be read before any setter runs.
     */
    private String courseThumbnail = "";
    private String courseLargeImage = "";
    private String courseMediumImage = "";
    private String courseSmallImage = "";

    /**
     * Null until set.
     */
    private String headerText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public List<CourseImage> getCourseImageList() {
        return courseImageList;
    }

    public void setCourseImageList(List<CourseImage> courseImageList) {
        this.courseImageList = courseImageList;
    }

    public List<Date> getRaceDateList() {
        return raceDateList;
    }

    public void setRaceDateList(List<Date> raceDateList) {
        this.raceDateList = raceDateList;
    }

    public boolean isDummyCourse() {
        return isDummyCourse;
    }

    /**
     * The parameter shares the field's name, so this.isDummyCourse is needed to reach the field.
     */
    public void setDummyCourse(boolean isDummyCourse) {
        this.isDummyCourse = isDummyCourse;
    }

    public String getDummyInitial() {
        return dummyInitial;
    }

    public void setDummyInitial(String dummyInitial) {
        this.dummyInitial = dummyInitial;
    }

    public String getCourseThumbnail() {
        return courseThumbnail;
    }

    public void setCourseThumbnail(String courseThumbnail) {
        this.courseThumbnail = courseThumbnail;
    }

    public String getCourseLargeImage() {
        return courseLargeImage;
    }

    public void setCourseLargeImage(String courseLargeImage) {
        this.courseLargeImage = courseLargeImage;
    }

    public String getCourseMediumImage() {
        return courseMediumImage;
    }

    public void setCourseMediumImage(String courseMediumImage) {
        this.courseMediumImage = courseMediumImage;
    }

    public String getCourseSmallImage() {
        return courseSmallImage;
    }

    public void setCourseSmallImage(String courseSmallImage) {
        this.courseSmallImage = courseSmallImage;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
