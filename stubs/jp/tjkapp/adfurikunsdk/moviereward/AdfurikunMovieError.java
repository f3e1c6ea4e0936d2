/* Stand-in for the Adfurikun SDK's load error. */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {
}
