/*
 * A plain holder pairing an account's email with its nickname, both public and mutable.
 */
package accounts;

public class AccountEntry {
    public String email;
    public String nickname;
}
