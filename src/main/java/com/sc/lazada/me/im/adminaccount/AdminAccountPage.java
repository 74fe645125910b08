/*
 * Holds one parsed admin-account response: whether an admin already exists, the total page count
 * and that page's users. Each user also carries a checked flag that only the list selection uses.
 */
package com.sc.lazada.me.im.adminaccount;

import java.util.List;

/**
 * 管理员账号实体，配合json解析器AdminAccountParser.
 */
public class AdminAccountPage {
    private boolean hasAdmin;
    private int totalPage;
    /**
     * Null when the response had no users or an empty array, because AdminAccountParser leaves it
     * unset then.
     */
    private List<AdminAccountUser> list;

    public boolean getHasAdmin() {
        return hasAdmin;
    }

    public void setHasAdmin(boolean hasAdmin) {
        this.hasAdmin = hasAdmin;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<AdminAccountUser> getList() {
        return list;
    }

    public void setList(List<AdminAccountUser> list) {
        this.list = list;
    }

    public static class AdminAccountUser {
        private long userId;
        /**
         * Never set by the parser, so it starts false. Only the list click and changeChecked
         * change it.
         */
        private boolean checked;
        private String name;
        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

}
