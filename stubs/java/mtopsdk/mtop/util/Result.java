// Stand-in for the MTOP SDK's Result (the maker's network client): a value or a failure (code and
// message), as HtmlResourceCache hands its fetch results around.
package mtopsdk.mtop.util;

public class Result<T> {
    private boolean success = true;
    private String errCode;
    private String errInfo;
    private T model;

    public Result(T model) {
        this.model = model;
    }

    public Result(boolean success, String errCode, String errInfo) {
        this.success = success;
        this.errCode = errCode;
        this.errInfo = errInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public T getModel() {
        return model;
    }
}
