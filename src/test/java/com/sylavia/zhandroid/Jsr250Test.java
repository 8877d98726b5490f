/*
 * Checks which JSR-250 security attributes Spring Security's Jsr250MethodSecurityMetadataSource
 * finds on small annotated classes. A class-level @RolesAllowed applies to a method with no
 * annotation of its own, a method's @DenyAll replaces it, and a method with both @PermitAll and
 * @RolesAllowed yields only the permit-all attribute. A class without security annotations gives
 * an empty collection per method and null from the class lookup; Source subclasses the source only
 * to reach that protected lookup.
 */
package com.sylavia.zhandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.security.DenyAll;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;

import org.junit.Test;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.annotation.Jsr250MethodSecurityMetadataSource;
import org.springframework.security.access.annotation.Jsr250SecurityConfig;

/** Plain JUnit: the JSR-250 attributes of annotated methods and classes. */
public class Jsr250Test {

    @RolesAllowed({"A", "B"})
    public static class Roles {
        public void fromClass() { }
        @DenyAll public void denied() { }
        @PermitAll @RolesAllowed("C") public void permitFirst() { }
    }

    @PermitAll
    public static class Open {
        public void any() { }
    }

    /**
     * Plain carries only a non-security annotation, so nothing is found for it.
     */
    public static class Plain {
        @Deprecated public void none() { }
    }

    /** Reaches findAttributes, which gives null where nothing is annotated. */
    static class Source extends Jsr250MethodSecurityMetadataSource {
        Collection<ConfigAttribute> ofClass(Class<?> type) {
            return findAttributes(type);
        }
    }

    private final Source source = new Source();

    /**
     * Looks up the public method of that name on the given class and asks the source about it with
     * that class as target.
     */
    private Collection<ConfigAttribute> attributes(Class<?> type, String method) throws Exception {
        return source.getAttributes(type.getMethod(method), type);
    }

    @Test
    public void annotationsGiveTheirAttributesFirstOneWins() throws Exception {
        assertEquals(Arrays.asList(new Jsr250SecurityConfig("A"), new Jsr250SecurityConfig("B")),
                attributes(Roles.class, "fromClass"));
        assertEquals(Collections.singletonList(Jsr250SecurityConfig.DENY_ALL_ATTRIBUTE), attributes(Roles.class, "denied"));
        assertEquals(Collections.singletonList(Jsr250SecurityConfig.PERMIT_ALL_ATTRIBUTE),
                attributes(Roles.class, "permitFirst"));
        assertEquals(Collections.singletonList(Jsr250SecurityConfig.PERMIT_ALL_ATTRIBUTE), attributes(Open.class, "any"));

        // getAttributes gives an empty collection for an unannotated method, while findAttributes
        // on the class itself gives null.
        assertTrue(attributes(Plain.class, "none").isEmpty());
        assertNull(source.ofClass(Plain.class));
    }
}
