/*
 * Holds one server reply: errNum and message, the contentBody text, and four paging counts, each
 * set and read through plain accessors.
 */
package com.nox.client.entity;

/**
 * Response envelope of the platform server; contentBody carries the (encrypted) JSON list of
 * entities.
 */
public class KSResponseResult extends KSBaseEntity {

    /**
     * A primitive int, so it reads 0 when never set, while the paging fields below are boxed and
     * read null when absent.
     */
    private int errNum;
    private String message;
    private String contentBody;
    private Integer pageNum;
    private Integer pageSize;
    private Integer totalRecords;
    /**
     * Stored as given and not derived from the other counts: with totalRecords 25 and pageSize 10,
     * nothing here works out 3.
     */
    private Integer totalPage;

    public int getErrNum() {
        return errNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContentBody() {
        return contentBody;
    }

    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }
}
