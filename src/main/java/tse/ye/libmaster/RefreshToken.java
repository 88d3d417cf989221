/*
 * Holds one token string, set at construction and publicly mutable.
 */
package tse.ye.libmaster;

public class RefreshToken {

    public RefreshToken(String token) {
        this.token = token;
    }

    public String token;
}
