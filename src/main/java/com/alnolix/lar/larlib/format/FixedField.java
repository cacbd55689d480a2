/*
 * Moves one BodyData to or from a buffer through up to three functions: prefix, body and suffix. A
 * null function adds nothing. The static factories always use BODY_COPY for the body. A pad char
 * given before the data becomes a padding prefix, and one given after the data becomes a padding
 * suffix. The optional id lets Format.getFieldById find the field.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.BodyData;
import com.alnolix.lar.larlib.format.function.FunctionPad;
import com.alnolix.lar.larlib.format.function.SideFunction;

import java.nio.ByteBuffer;

/**
 * Permet de définir un champ fixe, c'est a dire n'obeissant à aucune interprétation de traitement.
 * par exemple les champs Tag, Lg, et Value du format TLV sont des champs fixe du {@link ComposedField}
 * de défini en tant que {@link ComposedField}.
 *
 */
public class FixedField<E extends BodyData> implements FormatField<E>
{

    private FormatFunction prefix;
    FormatFunction  body;
    private FormatFunction suffix;

    E               data;

    private String id;

    public static <D extends BodyData> FixedField<D> field(D data)
    {
        return new FixedField<D>(null, Format.BODY_COPY, null, data);
    }
    public static <D extends BodyData> FixedField<D> field(D data, String id)
    {
        return new FixedField<D>(id, null, Format.BODY_COPY, null, data);
    }
    public static <D extends BodyData> FixedField<D> field(D data, char pad)
    {
        return new FixedField<D>(null, null, Format.BODY_COPY, FunctionPad.pad(pad), data);
    }
    public static <D extends BodyData> FixedField<D> field(char pad, D data)
    {
        return new FixedField<D>(null, FunctionPad.pad(pad), Format.BODY_COPY, null, data);
    }
    public static <D extends BodyData> FixedField<D> field(D data, char pad, String id)
    {
        return new FixedField<D>(id, null, Format.BODY_COPY, FunctionPad.pad(pad), data);
    }
    public static <D extends BodyData> FixedField<D> field(char pad, D data, String id)
    {
        return new FixedField<D>(id, FunctionPad.pad(pad), Format.BODY_COPY, null, data);
    }

    /**
     * <p>Champ à pré-traitement personnalisé</p>
     *
     * @param prefix
     * @param body
     * @param suffix
     * @param data
     */
    public FixedField(FormatFunction prefix, FormatFunction body, FormatFunction suffix, E data)
    {
        this(null, prefix, body, suffix, data);

    }

    public FixedField(String id, FormatFunction prefix, FormatFunction body, FormatFunction suffix, E data)
    {
        // Each function given is stored as returned by side(...), tagged PREFIX, BODY or SUFFIX,
        // so the function knows where it runs.
        this.prefix = prefix == null ? null : prefix.side(SideFunction.PREFIX);
        this.body   = body   == null ? null : body.side(SideFunction.BODY);
        this.suffix  = suffix == null ? null : suffix.side(SideFunction.SUFFIX);
        this.data   = data;
        this.id = id;
    }

    @Override
    public int exec(ByteBuffer buff, FormatDirection direction)
    {
        // On pack, prefix and suffix run before the body and their counts are not added, so the
        // result is the body count alone. On unpack, the body is read first and the prefix and
        // suffix counts are added to it.
        if(direction == FormatDirection.FORMAT_PACK){
            Format.apply(prefix, buff, direction, data);
            Format.apply(suffix, buff, direction, data);
        }

        int len = Format.apply(body, buff, direction, data);

        if(direction == FormatDirection.FORMAT_UNPACK)
            len += Format.apply(prefix, buff, direction, data) + Format.apply(suffix, buff, direction, data);

        return len;
    }

    @Override
    public E getData()
    {
        return data;
    }

    @Override
    public Integer capacity(){
        // Capacity comes from the data alone; prefix and suffix add nothing here.
        return data.output();
    }

    @Override
    public void clear(){
        // Clearing goes only through the data's position(0); functions and id stay as they are.
        getData().position(0);
    }

    @Override
    public String toString()
    {
        return data.toString();
    }

    @Override
    public String id()
    {
        return id;
    }

    @Override
    public FixedField clone()
    {
        try
        {
            // Object.clone copies the id and references. The functions and data then get their own
            // clones, so the copy does not share them with this field.
            FixedField clone = (FixedField) super.clone();
            clone.prefix = prefix == null ? null : prefix.clone();
            clone.body = body == null ? null : body.clone();
            clone.suffix = suffix == null ? null : suffix.clone();
            clone.data = (E) data.clone();
            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
