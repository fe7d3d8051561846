/*
 * Lists the server endpoints, each with a serial number, a path and a description, together with
 * BASE_URL, which holds the server root. getMethod builds a full address by putting BASE_URL's
 * value in front of the constant's own path. HttpTask and the web pages use the returned address
 * directly.
 */
package com.cyrevo.kybs.network;

/**
 * 
 * 服务器接口常量
 * 
 */
public enum ServerUrlEnum {
    //1   
    VERSION_GETAPPVERSION(1,"/version/getAppVersion.do", "版本更新"),
    //2
    HOME_INDEX(2,"/home/index.do", "首页初始化"),
    //3
    CLIENT_LOGIN(3,"/client/login.do", "登陆初始化"),
    //4
    HOME_WEB(4,"/home/web.do", "自动加粉，多开分身，一键转发，删除僵尸，疯抢红包5个模块"),
    //5
    QRCODE_LISTCODE(5,"/qrcode/listCode.do", "被动加粉，加群，公众号"),
    DISTRICT_LISTSUBDISTRICT(5,"/district/listSubDistrict.do", "省市选择"),
    //6
    QRCODE_SAVECODE(6,"/qrcode/saveCode.do", "上传二维码"),
    //7
    QRCODE_GETDETAIL(7,"/qrcode/getDetail.do", "二维码详情"),
    //8
    QRCODE_GETCHANGEDETAIL(8,"/qrcode/getChangeDetail.do", "二维码上一个、下一个"),
    
    //9
    DATA_LISTPHONE(9,"/data/listPhone.do", "加粉列表"),
    //10
    DATA_LISTCATEGORY(10,"/data/listCategory.do", "行业分类"),
    //11
    DATA_LISTINDUSTRY(11,"/data/listIndustry.do", "行业客户列表"),
    //12
    DATA_LISTACCURATEPHONE(12,"/data/listAccuratePhone.do", "精准客户"),
    //13
    CLIEN_TREGDECLARE(13,"/client/regDeclare.do","免责声明"),
    //14
    HOME_ARTIFACTINDEX(14,"/home/artifactIndex.do","关于神器初始化"),
    //15
    CLIENT_ACTIVEUSER(15,"/client/activeUser.do","激活设备"),
    //16
    DATA_QRYAGENT(16,"/data/qryAgent.do","代理查询"),
    //17
    DATA_QRYLEARN(17,"/data/qryLearn.do","查询功能"),
    
    
    /**
     * Read directly as the prefix in getMethod; calling getMethod on BASE_URL itself would join
     * the root to itself.
     */
    BASE_URL(0,"http://203.0.113.10:8080/kybswebservice","外网");
   
    ServerUrlEnum(int serial,String method, String description) {
        this.serial = serial;
        this.method = method;
        this.description = description;
    }

    public String getMethod() {
        // Example: CLIENT_LOGIN gives the root followed by "/client/login.do". The prefix is read
        // on every call, so setMethod on BASE_URL changes every endpoint's address.
        String methodUrl = new StringBuffer(BASE_URL.method).append(method).toString();
        return methodUrl;
    }

    /**
     * Enum constants are single instances, so this changes the path for the whole process.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    private int serial; // 序号
    private String method; // 请求方法名
    private String description; // 说明
}
