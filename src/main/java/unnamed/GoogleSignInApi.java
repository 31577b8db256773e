/*
 * Holds one shared ApiDefinition named "Auth.GOOGLE_SIGN_IN_API", built once at class load from a
 * client factory and an options factory.
 */
package unnamed;

public abstract class GoogleSignInApi {
    public static final ApiDefinition signInApi;

    static {
        OptionsFactory optionsFactory = new OptionsFactory(5);
        SignInClientFactory signInClientFactory = new SignInClientFactory(7);
        signInApi = new ApiDefinition("Auth.GOOGLE_SIGN_IN_API", signInClientFactory, optionsFactory);
    }
}
