/*
 * Mutable holder for one box_detail row, with one public field per column. BoxDao binds these
 * fields directly into its insert and builds new instances from query cursors.
 */
package app.box;

public final class BoxDetail {
    public int boxDetailSeq;
    public int boxSeq;
    public String boxItem;

    public String registrationDatetime;
    public String lastUpdateDatetime;
    public Integer isDelete;
    public String deleteDatetime;
    public Integer sortOrder;

    /**
     * The defaults describe a new item: seq 0, which the insert turns into NULL, isDelete 0, no
     * sort order, and empty text instead of null.
     */
    public BoxDetail() {
        this.isDelete = 0;
        sortOrder = null;
        boxDetailSeq = 0;
        boxSeq = 0;
        boxItem = "";
        registrationDatetime = "";
        lastUpdateDatetime = "";
        deleteDatetime = "";
    }

    public BoxDetail(int boxDetailSeq, int boxSeq, String boxItem, String registrationDatetime, String lastUpdateDatetime, Integer isDelete, String deleteDatetime, Integer sortOrder) {
        this.boxDetailSeq = boxDetailSeq;
        this.boxSeq = boxSeq;
        this.boxItem = boxItem;
        this.registrationDatetime = registrationDatetime;
        this.lastUpdateDatetime = lastUpdateDatetime;
        this.isDelete = isDelete;
        this.deleteDatetime = deleteDatetime;
        this.sortOrder = sortOrder;
    }

}
