package cn.sylarel.xinangou.lib.base.enums;

/**
 * The role the user acts in; the code is the roleType the server knows. An unset or unknown code
 * is UNKNOWN.
 */
public enum AccountType {
    UNKNOWN("0"),
    SUPPLIER("1"),
    PURCHASING("2");

    private final String code;

    AccountType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static AccountType valueOfCode(String code) {
        for (AccountType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
