/*
 * Turns JSR-250 security annotations on a class or a method into Spring Security config
 * attributes. The fallback base class calls the two findAttributes overrides, and both pass the
 * annotations they find to processAnnotations.
 */
package org.springframework.security.access.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.security.DenyAll;
import javax.annotation.security.PermitAll;
import javax.annotation.security.RolesAllowed;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.method.AbstractFallbackMethodSecurityMetadataSource;

/**
 * Provides configuration attributes defined using JSR-250 security annotations
 */
public class Jsr250MethodSecurityMetadataSource extends AbstractFallbackMethodSecurityMetadataSource {

	@Override
	public Collection<ConfigAttribute> getAllConfigAttributes() {

		return null;
	}

	@Override
	protected Collection<ConfigAttribute> findAttributes(Class<?> clazz) {
		return processAnnotations(clazz.getAnnotations());
	}

	@Override
	protected Collection<ConfigAttribute> findAttributes(Method method, Class<?> targetClass) {
		// Reads only the method's own annotations; class-level annotations go through the class
		// overload instead.
		return processAnnotations(AnnotationUtils.getAnnotations(method));
	}

	private List<ConfigAttribute> processAnnotations(Annotation[] annotations) {
		if (annotations == null || annotations.length == 0) {
			return null;
		}
		List<ConfigAttribute> attributes = new ArrayList<ConfigAttribute>();

		for (Annotation a : annotations) {
			if (a instanceof DenyAll) {
				attributes.add(Jsr250SecurityConfig.DENY_ALL_ATTRIBUTE);
				return attributes;
			}
			if (a instanceof PermitAll) {
				attributes.add(Jsr250SecurityConfig.PERMIT_ALL_ATTRIBUTE);
				return attributes;
			}
			if (a instanceof RolesAllowed) {
				for (String allowed : ((RolesAllowed) a).value()) {
					attributes.add(new Jsr250SecurityConfig(allowed));
				}
				return attributes;
			}
		}
		return null;
	}


}
