/*
 * Maps coded constants to display names and looks constants up by code through reflection. Each
 * CertificateType constant carries a code as its key and a label as its value. getEnumObj scans an
 * enum's values() for a matching key, and getEnumValue returns that constant's value or an empty
 * string.
 */
package com.finance.toolkit;

/**
 * @describe 枚举对象转换
 */
public class EnumUtil {

    /**
     * @describe 证件类型
     */
    public enum CertificateType implements BaseEnum{
        SFZ("109010001","身份证"),FKB("109010002","户口簿"),
        GAJMTXZ("109010024","港澳居民通行证"),HXZ("109010014","还乡证"),
        JingGZ("109010011","警官证"),JunGZ("109010004","军官证"),
        SBZ("109010023","士兵证"),XGSFZ("109010020","香港身份证"),
        AMSFZ("109010021","澳门身份证"),TWSFZ("109010022","台湾身份证"),
        XSZ("109010025","学生证"),
        TWTXZ("109010007","台湾居民通行证"),
        HZ("109010003","护照"),
        PW("109020003","批文"),
        KHZM("109020014","开户证明"),
        WJSFZ("109010034","武警身份证"),
        QYQT("109020099","企业其他"),
        DJZS("109020031","登记证书"),
        ZZJGDM("109020011","组织机构代码"),
        CZBMPFS("109020051","财政部门批复书"),
        QYMCTZS("109020010","企业名称预先核准通知书"),
        WU("109990000","无"),
        WGYJJLZ("109010016","外国人永久居留证"),LSSFZ("109010012","临时身份证"),
        DSQT("109010099","对私其他"),
        YYZZ("109020002","营业执照");

        private final String name;
        private final String code;

        /**
         * Arguments arrive code first and then name, the opposite of the field order above.
         */
        private CertificateType(String code, String name){
            this.code = code;
            this.name = name;
        }

        @Override
        public String getKey(){ return code;}

        @Override
        public String getValue(){ return name;}
    }

    /**
     * @describe 根据枚举中的key获取枚举对象
     */
    public static <X extends Object> X getEnumObj(Class<X> clazz, Object flag) {
        if (clazz == null) return null;
        try {
            // Compares DennisUtil.objToStr(flag) with each constant's "key" read through
            // ReflectUtil, and the first match wins. No match, or any reflection exception, gives
            // null.
            X[] objs = ((X[]) ReflectUtil.invokeMethod(clazz, "values"));
            for (X x : objs) {
                if (DennisUtil.objToStr(flag).equals(ReflectUtil.invokeGetMethod(x, "key"))) return x;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @describe 获取枚举值
     */
    public static <X extends Object> String getEnumValue(Class<X> clazz, Object flag) {
        X x = getEnumObj(clazz, flag);
        // An unknown flag or a null class yields "" instead of null.
        return x == null ? "" : ReflectUtil.invokeGetMethod(x, "value");
    }
}
