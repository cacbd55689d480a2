/*
 * Runs its leading fields, then asks its Builder, passing itself, for one more field that depends
 * on what those fields just read. It caches that field and runs it on the same buffer. Until a
 * field is built, the shared NOT_BUILDED placeholder stands in, so capacity, getFields and exec
 * see an empty zero-length field.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.BodyData;

import java.nio.ByteBuffer;
import java.util.List;

/**
 *
 * Permet de construire à la volée un {@link FormatField} en fonction d'une interprétation
 * de données grace au {@link Builder} donné.
 *
 */
public class BuilderField extends Format
{

    /**
     * Shared placeholder with no bytes. Its clone returns itself, so a clone of an unbuilt field
     * still holds this same instance and is built later.
     */
    static final FormatField NOT_BUILDED = new FormatField()
    {
        @Override
        public BodyData getData()
        {
            return new BodyData();
        }

        @Override
        public Integer capacity()
        {
            return 0;
        }

        @Override
        public void clear()
        {

        }

        @Override
        public FormatField clone()
        {
            return this;
        }

        @Override
        public int exec(ByteBuffer buff, FormatDirection direction)
        {
            return 0;
        }

        @Override
        public String id()
        {
            return null;
        }
    };

    FormatField builded;

    private Builder builder;

    public BuilderField(Builder builder, FormatField... fields)
    {
        super(fields);
        this.builded = NOT_BUILDED;
        this.builder = builder;
    }

    @Override
    public Integer capacity()
    {
        return super.capacity() + builded.capacity();
    }

    public FormatField build()
    {
        // The builder is called only while the placeholder is set. A null result puts the
        // placeholder back, so the next exec asks again and never runs on null.
        if (builded == NOT_BUILDED && (this.builded = builder.build(this)) == null)
            builded = NOT_BUILDED;
        return builded;
    }

    @Override
    public int exec(ByteBuffer buff, FormatDirection direction)
    {
        int length = super.exec(buff, direction);
        // Building comes after the leading fields ran, so on unpack the builder can read their
        // values.
        build();
        length += builded.exec(buff, direction);
        return length;
    }

    @Override
    public List<FormatField> getFields()
    {
        List<FormatField> fields = super.getFields();
        fields.add(builded);
        return  fields;
    }

    public interface Builder
    {
        FormatField build(BuilderField field);
    }

    @Override
    public BuilderField clone()
    {
        BuilderField clone = (BuilderField) super.clone();
        // A built field is cloned as is, so the copy is not rebuilt from its own data.
        clone.builded = builded.clone();
        clone.builder = builder;
        return clone;
    }
}
