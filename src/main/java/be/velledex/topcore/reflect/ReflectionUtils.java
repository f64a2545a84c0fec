/*
 * Looks up classes, constructors, methods and fields by reflection, including classes in server
 * implementation packages whose name ends with a revision segment read from the running server.
 * findMethod and findConstructor normalize wrapper types to primitives on both sides and then test
 * them with paramsMatch, which also accepts assignable types. findAccessibleMethod instead
 * compares exact types through sameTypes. Static fields initialize in textual order, so
 * serverClass and serverMethod are resolved at class load, before the static block fills
 * wrapperToPrimitive.
 */
package be.velledex.topcore.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public abstract class ReflectionUtils {

	/**
	 * Filled by the static block below, which runs after serverMethod is initialized, so the map
	 * is still empty during that one lookup and its types are compared unconverted.
	 */
	private static volatile Map<Class<?>, Class<?>> wrapperToPrimitive = new HashMap<Class<?>, Class<?>>();
	public static Class<?> serverClass = getObcClass(StringCipher.decrypt(""));
	public static Method serverMethod = findMethod(
			StringCipher.decrypt(""), serverClass,
			new Class[0]);
	static {
		wrapperToPrimitive.put(Byte.class, byte.class);
		wrapperToPrimitive.put(Short.class, short.class);
		wrapperToPrimitive.put(Integer.class, int.class);
		wrapperToPrimitive.put(Long.class, long.class);
		wrapperToPrimitive.put(Character.class, char.class);
		wrapperToPrimitive.put(Float.class, float.class);
		wrapperToPrimitive.put(Double.class, double.class);
		wrapperToPrimitive.put(Boolean.class, boolean.class);
	}

	/**
	 * Non-wrapper classes pass through unchanged: Integer.class becomes int.class, while
	 * String.class stays String.class.
	 */
	private static Class<?> toPrimitive(Class<?> clazz) {
		return wrapperToPrimitive.containsKey(clazz) ? wrapperToPrimitive
				.get(clazz) : clazz;
	}

	private static Class<?>[] toPrimitives(Class<?>[] classes) {
		// A null array is treated as empty and gives a zero-length result.
		int length = classes != null ? classes.length : 0;
		Class<?>[] result = new Class<?>[length];

		for (int i = 0; i < length; i++) {
			result[i] = toPrimitive(classes[i]);
		}
		return result;
	}

	/**
	 * Each declared type must equal the wanted type or be a supertype of it, so an Object
	 * parameter accepts String but a String parameter rejects Object.
	 */
	private static boolean paramsMatch(Class<?>[] params, Class<?>[] args) {
		if (params.length != args.length) {
			return false;
		}
		for (int i = 0; i < params.length; i++) {
			if (!params[i].equals(args[i])) {
				if (!params[i].isAssignableFrom(args[i])) {
					return false;
				}
			}
		}
		return true;
	}

	public static Class<?> findClass(String name, PackageType type,
			String subPackage) throws Exception {
		// The name is the package type's string form, then an optional decoded separator plus
		// subPackage (skipped when null or empty), then a separator and the class name.
		return Class
				.forName(type
						+ ((subPackage != null && subPackage.length() > 0) ? StringCipher
								.decrypt("") + subPackage
								: "") + StringCipher.decrypt("") + name);
	}

	public static Class<?> findClassOrNull(String name, PackageType type) {
		try {
			// Any failure, including a missing class, becomes null.
			return findClass(name, type, null);
		} catch (Exception e) {
			return null;
		}
	}

	public static Class<?> loadClass(String name, String packageName)
			throws Exception {
		return Class.forName(packageName + StringCipher.decrypt("") + name);
	}

	public static Object getHandle(Object obj) {
		try {
			// If no such method exists, findMethod returns null and the invoke throws; the trace
			// is printed and null is returned.
			return findMethod(StringCipher.decrypt(""), obj.getClass(),
					new Class[0]).invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Constructor<?> findConstructor(Class<?> clazz,
			Class<?>... params) {
		Class<?>[] wanted = toPrimitives(params);
		// Returns the first matching public constructor; getConstructors has no defined order, so
		// which of several matches is chosen is not fixed.
		for (Constructor<?> c : clazz.getConstructors()) {
			Class<?>[] types = toPrimitives(c.getParameterTypes());
			if (paramsMatch(types, wanted)) {
				return c;
			}
		}
		return null;
	}

	public static Method findMethod(String name, Class<?> clazz,
			Class<?>... params) {
		Class<?>[] wanted = toPrimitives(params);
		// Searches public methods, inherited ones included, and returns the first whose name and
		// normalized types match.
		for (Method m : clazz.getMethods()) {
			Class<?>[] types = toPrimitives(m.getParameterTypes());
			if (m.getName().equals(name) && paramsMatch(types, wanted)) {
				return m;
			}
		}
		return null;
	}

	public static Field findField(String name, Class<?> clazz)
			throws Exception {
		// getDeclaredField sees only fields declared on clazz itself, not on its superclasses, and
		// throws when the field is absent.
		return clazz.getDeclaredField(name);
	}

	public static Object getFieldValue(String fieldName, Object instance)
			throws Exception {
		// Uses the instance's runtime class, so a field declared in a superclass is not found;
		// getFieldValueOf takes the declaring class explicitly for that case.
		Field field = findField(fieldName, instance.getClass());
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
		return field.get(instance);
	}

	public static Object getFieldValueOf(String fieldName, Object instance,
			Class<?> clazz) throws Exception {
		Field field = findField(fieldName, clazz);
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
		return field.get(instance);
	}

	public static Object getStaticFieldValue(String fieldName, Class<?> clazz)
			throws Exception {
		Field field = findField(fieldName, clazz);
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
		// For a static field, Field.get ignores its argument, so passing clazz has no effect.
		return field.get(clazz);
	}

	public static String getServerPackageName() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		// Keeps the text after the last dot, so a package "a.b.c.xyz" yields "xyz", and then
		// appends a decoded suffix.
		String revision = name.substring(name.lastIndexOf('.') + 1);
		return revision + StringCipher.decrypt("");
	}

	public static Class<?> getNmsClass(String className) {
		String fullName = StringCipher.decrypt("") + getServerPackageName()
				+ className;
		Class<?> clazz = null;
		try {
			clazz = Class.forName(fullName);
		} catch (Exception e) {
			// On failure the trace is printed and null is returned.
			e.printStackTrace();
		}
		return clazz;
	}

	public static Class<?> getObcClass(String className) {
		String fullName = StringCipher.decrypt("") + getServerPackageName()
				+ className;
		Class<?> clazz = null;
		try {
			clazz = Class.forName(fullName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clazz;
	}

	public static Field getAccessibleField(Class<?> clazz, String field) {
		try {
			Field f = clazz.getDeclaredField(field);
			f.setAccessible(true);
			return f;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Method findAccessibleMethod(Class<?> clazz, String methodName,
			Class<?>... parameters) {
		// An empty parameters array matches the first public method with that name, whatever its
		// parameters.
		for (Method m : clazz.getMethods()) {
			if (m.getName().equals(methodName)
					&& (parameters.length == 0 || sameTypes(parameters,
							m.getParameterTypes()))) {
				m.setAccessible(true);
				return m;
			}
		}
		return null;
	}

	public static boolean sameTypes(Class<?>[] parameters, Class<?>[] otherParameters) {
		boolean same = true;
		if (parameters.length != otherParameters.length) {
			return false;
		}
		for (int i = 0; i < parameters.length; i++) {
			// Types are compared by identity without primitive normalization, so Integer.class
			// does not match int.class.
			if (parameters[i] != otherParameters[i]) {
				same = false;
			}
		}
		return same;
	}

	/**
	 * Server packages; the string form is the package name
	 */
	public enum PackageType {
		MINECRAFT_SERVER;

		@Override
		public String toString() {
			String name = Bukkit.getServer().getClass().getPackage().getName();
			// Unlike getServerPackageName, no suffix is appended here; findClass adds its own
			// separator.
			return "net.minecraft.server." + name.substring(name.lastIndexOf('.') + 1);
		}
	}

}
