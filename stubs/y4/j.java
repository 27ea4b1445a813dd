/*
 * Stand-in for Tink's EngineWrapper (shrunk name y4.j): an engine instance for an algorithm, from
 * the given provider or, when it is null, the default ones.
 */
package y4;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface j {
    Object a(String algorithm, Provider provider) throws GeneralSecurityException;
}
