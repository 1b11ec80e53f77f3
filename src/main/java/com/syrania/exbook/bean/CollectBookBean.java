/*
 * Wraps a response made of a status code, a message and a list of BookBean entries. Each BookBean
 * holds record fields for one book (identifiers, a title, a hidden flag and a creation time) plus
 * an optional nested BookInfo.
 */
package com.syrania.exbook.bean;

import java.util.List;

public class CollectBookBean {

    private String msg;
    /**
     * Kept by reference and null until set, so callers check it before iterating.
     */
    private List<BookBean> obj;
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setObj(List<BookBean> obj) {
        this.obj = obj;
    }

    public List<BookBean> getObj() {
        return obj;
    }

    /**
     * Static, so entries can be created without an enclosing CollectBookBean.
     */
    public static class BookBean {

        private int id;
        private String bookId;
        private int bookselfId;
        private String bookTitle;
        private int hidden;
        private long createTime;

        /**
         * Null until setBook is called; nothing here fills it in from bookId.
         */
        private BookInfo book;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * The accessor names spell bookid, bookselfid, booktitle and createtime in lower case, so
         * JavaBeans-style tools see those property names rather than the field names.
         */
        public void setBookid(String bookid) {
            this.bookId = bookid;
        }

        public String getBookid() {
            return bookId;
        }

        public void setBookselfid(int bookselfid) {
            this.bookselfId = bookselfid;
        }

        public int getBookselfid() {
            return bookselfId;
        }

        public void setBooktitle(String booktitle) {
            this.bookTitle = booktitle;
        }

        public String getBooktitle() {
            return bookTitle;
        }

        public void setHidden(int hidden) {
            this.hidden = hidden;
        }

        public int getHidden() {
            return hidden;
        }

        public void setCreatetime(long createtime) {
            this.createTime = createtime;
        }

        public long getCreatetime() {
            return createTime;
        }

        public BookInfo getBook(){
            return book;
        }

        public void setBook(BookInfo bookInfo){
            book = bookInfo;
        }
    }
}
