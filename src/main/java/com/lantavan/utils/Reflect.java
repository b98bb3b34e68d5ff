/*
 * Fluent reflection helper. on wraps a class or an object, and create, call and field().set act on
 * that wrapper. Arguments are matched by runtime type with primitive parameters boxed, and a null
 * argument matches any parameter. Every checked failure, including a missing member or an
 * exception thrown by the target, is rethrown as ReflectException.
 */
package com.lantavan.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射工具类. Wraps a class (static calls) or an object (instance calls); every failure is
 * thrown as an unchecked ReflectException.
 */
public class Reflect {
    private final Class<?> type;
    private final Object object;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static Reflect on(Class<?> clazz) {
        return new Reflect(clazz, null);
    }

    public static Reflect on(Object object) {
        // object must not be null, since its class is read here.
        return new Reflect(object.getClass(), object);
    }

    /**
     * Creates an instance with the constructor that takes these arguments.
     */
    public Reflect create(Object... args) {
        try {
            // The first declared constructor that accepts the arguments wins. When two overloads
            // both accept them, for example with a null argument, the choice follows reflection
            // order.
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (matches(constructor.getParameterTypes(), args)) {
                    constructor.setAccessible(true);
                    // The new instance is wrapped so calls can be chained on it.
                    return on(constructor.newInstance(args));
                }
            }
            throw new NoSuchMethodException(type.getName() + ".<init>");
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Calls the method of that name that takes these arguments: a static one on a wrapped class,
     * an instance one on a wrapped object. The result is wrapped in turn (null stays null).
     */
    public Reflect call(String name, Object... args) {
        try {
            // Walking up the superclasses also finds private methods declared in a parent class.
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals(name) && matches(method.getParameterTypes(), args)
                            && (object != null || Modifier.isStatic(method.getModifiers()))) {
                        method.setAccessible(true);
                        // An exception thrown by the method arrives as InvocationTargetException
                        // and leaves wrapped in ReflectException.
                        Object result = method.invoke(object, args);
                        // A null result, including from a void method, keeps the declared return
                        // type with no object, so a further call on it only finds static methods
                        // of that type.
                        return result == null ? new Reflect(method.getReturnType(), null) : on(result);
                    }
                }
            }
            throw new NoSuchMethodException(type.getName() + "." + name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public FieldRef field(String name) {
        return new FieldRef(name);
    }

    public Object unwrap() {
        return object;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // For example, an int parameter boxes to Integer and accepts Integer 5, but rejects
            // Long 5L because there is no widening.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // char is the only primitive left for a parameter type.
        return Character.class;
    }

    /**
     * A field of the wrapped class or object.
     */
    public class FieldRef {
        private final String name;

        private FieldRef(String name) {
            this.name = name;
        }

        /**
         * Searches the wrapped type and then its superclasses for the field name. With no wrapped
         * object, only static fields can be set.
         */
        public Reflect set(Object value) {
            try {
                for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                    try {
                        Field field = c.getDeclaredField(name);
                        field.setAccessible(true);
                        field.set(object, value);
                        // Returns the enclosing wrapper so calls can be chained.
                        return Reflect.this;
                    } catch (NoSuchFieldException e) {
                        // look in the superclass
                    }
                }
                throw new NoSuchFieldException(type.getName() + "." + name);
            } catch (Exception e) {
                throw new ReflectException(e);
            }
        }
    }

    /**
     * Unchecked, so callers need no try block and can chain calls freely.
     */
    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
