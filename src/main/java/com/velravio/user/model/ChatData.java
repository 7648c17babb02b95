/*
 * Holds a stream id and a list of CommentModel entries. Both are set through setters, so both stay
 * null until set.
 */
package com.velravio.user.model;

import java.util.ArrayList;

public class ChatData {

    String livestreamid;
            /**
             * No constructor sets this, so getArrayList returns null until setArrayList is called.
             * The list reference is stored and returned without copying.
             */
            ArrayList<CommentModel> arrayList;

    public String getLivestreamid() {
        return livestreamid;
    }

    public void setLivestreamid(String livestreamid) {
        this.livestreamid = livestreamid;
    }

    public ArrayList<CommentModel> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CommentModel> arrayList) {
        this.arrayList = arrayList;
    }
}
