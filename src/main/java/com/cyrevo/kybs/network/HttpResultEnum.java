/*
 * Maps the "status" string of a server JSON reply to a result kind, whose value HttpTask switches
 * on.
 */
package com.cyrevo.kybs.network;

public enum HttpResultEnum {

    HTTP_UNKNOWN("-1", "未知的返回"),

    HTTP_FALSE("0", "获取数据错误"),

    HTTP_TRUE("1", "获取数据成功");

    private HttpResultEnum(String status, String description) {
        this.status = status;
        this.description = description;
    }

    /**
     * Searches linearly for an exact string match; a null or unlisted status, for example "2",
     * falls back to HTTP_UNKNOWN, so callers always get a value.
     */
    public static HttpResultEnum getHttpResultEnum(String status) {

        HttpResultEnum type = HTTP_UNKNOWN;

        for (HttpResultEnum t : HttpResultEnum.values()) {

            if (t.getStatus().equals(status)) {

                type = t;
                break;
            }
        }

        return type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Enum constants are single instances, so changing a status here changes what
     * getHttpResultEnum matches for every caller.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String status;
    private String description;
}
