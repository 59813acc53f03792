/*
 * Keeps one static string, mobile_membercode, readable and writable process-wide.
 */
package retail.member.score.activity;

public class MemberInfo {

    public static String mobile_membercode;
}
