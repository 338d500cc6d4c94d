/*
 * Holds one box record in public mutable fields that callers read and set directly, as
 * AddBoxRunnable does on a default instance before saving it. The no-argument constructor gives
 * empty strings, seq 0 and isDelete 0, and leaves sortOrder null. The other constructor copies all
 * nine values as passed, nulls included.
 */
package app.box;

/**
 * One row of the box table. Nullable columns use boxed or String types.
 */
public final class Box {
    public int boxSeq;
    public String boxName;
    public String photo;
    public String memo;

    public String registrationDatetime;
    public String lastUpdateDatetime;
    public Integer isDelete;
    public String deleteDatetime;
    public Integer sortOrder;

    /**
     * Defaults give a new, not-deleted row, as BoxDetail's do.
     */
    public Box() {
        this.isDelete = 0;
        sortOrder = null;
        boxSeq = 0;
        boxName = "";
        photo = "";
        memo = "";
        registrationDatetime = "";
        lastUpdateDatetime = "";
        deleteDatetime = "";
    }

    public Box(int boxSeq, String boxName, String photo, String memo, String registrationDatetime, String lastUpdateDatetime, Integer isDelete, String deleteDatetime, Integer sortOrder) {
        this.boxSeq = boxSeq;
        this.boxName = boxName;
        this.photo = photo;
        this.memo = memo;
        this.registrationDatetime = registrationDatetime;
        this.lastUpdateDatetime = lastUpdateDatetime;
        this.isDelete = isDelete;
        this.deleteDatetime = deleteDatetime;
        this.sortOrder = sortOrder;
    }
}
