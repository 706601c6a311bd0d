/*
 * Lists the upload categories. Each constant carries a storage path prefix, a bucket name and a
 * human-readable Chinese description. All twelve constants use the same bucket. DYNAMIC and HEAD
 * share the same description but differ in path.
 */
package cn.sylarel.xinangou.lib.base.http;

public enum UploadFileType {

    QUOTE("2/rep/", "public-read-bkt-oss4lz", "回复求购"),
    AVATAR("2/sh/", "public-read-bkt-oss4lz", "店铺头像"),
    SHOP_IMAGE("2/sr/", "public-read-bkt-oss4lz", "店铺实景"),
    PRODUCT("2/pro/", "public-read-bkt-oss4lz", "上传产品"),
    PRODUCT_VIDEO("2/pvi/", "public-read-bkt-oss4lz", "产品视频"),
    FACTORY("2/fac/", "public-read-bkt-oss4lz", "工厂图片"),
    DYNAMIC("2/dyn/", "public-read-bkt-oss4lz", "发布动态"),
    HEAD("2/head/", "public-read-bkt-oss4lz", "发布动态"),
    PROMOTION_PRODUCT("2/sp/","public-read-bkt-oss4lz","推广产品"),
    PROMOTION_STOCK("2/ss/","public-read-bkt-oss4lz","清空库存"),
    BILLS("2/bill/","public-read-bkt-oss4lz","开单上传附件"),
    /**
     * 产品 图文 详情 图片
     */
    PRODUCT_IMAGE("2/grap/","public-read-bkt-oss4lz","产品图文详情");

    /**
     * Key prefix under which files of this category are stored.
     */
    String path;
    String bucket;
    String desc;

    UploadFileType(String path, String bucket, String desc) {
        this.path = path;
        this.bucket = bucket;
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDesc() {
        return desc;
    }
}
