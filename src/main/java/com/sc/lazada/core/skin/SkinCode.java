/*
 * Hierarchical skin identifiers. Each code holds its own text and an optional parent. Equality and
 * hashing use the full dotted code, built from the node's text followed by each ancestor's text
 * and cached on first use. Two separately built chains with the same text are therefore equal.
 */
package com.sc.lazada.core.skin;

/**
 * 皮肤code结构： 端（根目录） + 功能 + 元素  ['.'分隔]
 */
public class SkinCode {

    /**
     * ROOT and ORDER have no parent, so ORDER does not fall under ROOT.
     */
    public static final SkinCode ROOT = SkinCode.of("root");
    public static final SkinCode TAB = new SkinCode(ROOT, "tab");
    public static final SkinCode HOME = new SkinCode(ROOT, "home");
    /**
     * The text itself contains a dot, so the full code is "campaigns.all.home.root". A chain of
     * separate "campaigns" and "all" nodes under HOME would give the same string and compare
     * equal.
     */
    public static final SkinCode CAMPAIGNS_ALL = new SkinCode(HOME, "campaigns.all");
    public static final SkinCode DASHBOARD = new SkinCode(HOME,"dashboard");
    public static final SkinCode TODO = new SkinCode(HOME,"todo");
    public static final SkinCode TODO_DASHBOARD = new SkinCode(HOME,"todo_dashboard");
    public static final SkinCode PLUGIN = new SkinCode(HOME, "plugin");
    public static final SkinCode CAMPAIGNS_TIME = new SkinCode(HOME, "campaigns.time");
    public static final SkinCode QAP = new SkinCode(ROOT, "qap");
    public static final SkinCode QAP_TITLE = new SkinCode(QAP, "title");
    public static final SkinCode MESSAGE = new SkinCode(ROOT, "message");
    public static final SkinCode MESSAGE_TITLE = new SkinCode(MESSAGE, "title");
    public static final SkinCode ME = new SkinCode(ROOT, "me");
    public static final SkinCode ME_TITLE = new SkinCode(ME, "title");
    public static final SkinCode ORDER = SkinCode.of("order");

    private SkinCode parent;
    private String code;

    /**
     * Computed once and reused; there is no setter for parent or code, so the cached value stays
     * accurate.
     */
    private String fullCode;

    public SkinCode(String code) {
        this.code = code;
    }

    public SkinCode(SkinCode parent, String code) {
        this.parent = parent;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public SkinCode getParent() {
        return parent;
    }

    private String buildFullCode() {
        if (fullCode == null) {
            fullCode = code;

            if (parent != null) {
                // The node comes first and its ancestors follow: QAP_TITLE builds
                // "title.qap.root".
                fullCode = code + "." + parent.buildFullCode();
            }
        }
        return fullCode;
    }

    public static SkinCode of(String code) {
        return new SkinCode(code);
    }

    @Override
    public boolean equals(Object obj) {
        String fullCode = this.buildFullCode();

        // A parentless code with null text has a null full code, so it never compares equal and
        // hashes to 0.
        return obj instanceof SkinCode
                && fullCode != null
                && fullCode.equals(((SkinCode) obj).buildFullCode());
    }

    @Override
    public int hashCode() {
        return this.buildFullCode() != null ? this.buildFullCode().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "[SkinCodeInfo]: \n code = " + this.buildFullCode();
    }
}
