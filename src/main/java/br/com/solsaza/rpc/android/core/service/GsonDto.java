/*
 * Builds a Gson whose factory acts only on classes that declare the same field name twice along
 * their superclass chain, and serializes those through one reflective adapter over a merged field
 * list. criar registers the factory, create decides for each type whether to act, camposVisiveis
 * collects the fields, and the adapter's write and read walk that list in the same order.
 */
package br.com.solsaza.rpc.android.core.service;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * The Gson used for the service DTOs. Some request DTOs declare again a field of their base class
 * (codigoTerminal, idAplicacao), which plain Gson refuses; for those classes the field of the most
 * derived class is the one written and read.
 */
public final class GsonDto implements TypeAdapterFactory
{

    private GsonDto()
    {
    }

    public static Gson criar()
    {
        return new GsonBuilder().registerTypeAdapterFactory(new GsonDto()).create();
    }

    /**
     * Walks from the class itself up to Object, so a subclass field is seen before any base field
     * of the same name and is the one kept; for B extends A both declaring idAplicacao, only B's
     * is listed and repetido becomes true. Static, transient and synthetic fields are skipped.
     * Returns null when no name repeats, which leaves the class to Gson's own reflective adapter.
     */
    private static List<Field> camposVisiveis(Class<?> raw)
    {
        List<Field> campos = new ArrayList<Field>();
        Set<String> nomes = new HashSet<String>();
        boolean repetido = false;
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass())
        {
            for (Field f : c.getDeclaredFields())
            {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic())
                {
                    continue;
                }
                if (nomes.add(f.getName()))
                {
                    f.setAccessible(true);
                    campos.add(f);
                }
                else
                {
                    repetido = true;
                }
            }
        }
        return repetido ? campos : null;
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type)
    {
        final Class<? super T> raw = type.getRawType();
        // Interfaces, arrays, enums and types whose name starts with java return null and go to
        // Gson's other factories.
        if (raw.isInterface() || raw.isArray() || raw.isEnum() || raw.getName().startsWith("java"))
        {
            return null;
        }
        final List<Field> campos = camposVisiveis(raw);
        if (campos == null)
        {
            return null;
        }
        return new TypeAdapter<T>()
        {
            // Fields whose value is null are left out of the object; every other value becomes a
            // tree through the same Gson with the field's generic type, so nested DTOs also pass
            // through this factory.
            @Override
            public void write(JsonWriter out, T value) throws IOException
            {
                if (value == null)
                {
                    out.nullValue();
                    return;
                }
                JsonObject json = new JsonObject();
                try
                {
                    for (Field f : campos)
                    {
                        Object v = f.get(value);
                        if (v != null)
                        {
                            json.add(f.getName(), gson.toJsonTree(v, f.getGenericType()));
                        }
                    }
                }
                catch (IllegalAccessException e)
                {
                    throw new IOException(e);
                }
                gson.toJson(json, out);
            }

            // A JSON null gives null, and a non-object element makes getAsJsonObject throw. The
            // class needs a no-argument constructor, private allowed; without one the reflective
            // failure comes out as an IOException. Keys missing from the JSON leave the
            // constructor's values, extra keys are ignored, and a shadowed base field is never
            // set.
            @SuppressWarnings("unchecked")
            @Override
            public T read(JsonReader in) throws IOException
            {
                JsonElement elemento = JsonParser.parseReader(in);
                if (elemento.isJsonNull())
                {
                    return null;
                }
                JsonObject json = elemento.getAsJsonObject();
                try
                {
                    Constructor<? super T> construtor = raw.getDeclaredConstructor();
                    construtor.setAccessible(true);
                    T obj = (T) construtor.newInstance();
                    for (Field f : campos)
                    {
                        if (json.has(f.getName()))
                        {
                            f.set(obj, gson.fromJson(json.get(f.getName()), f.getGenericType()));
                        }
                    }
                    return obj;
                }
                catch (ReflectiveOperationException e)
                {
                    throw new IOException(e);
                }
            }
        };
    }
}
