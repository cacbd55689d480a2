/*
 * Runs an ordered array of fields over one buffer, in either direction, and sums the counts each
 * returns. pack and unpack fix the direction. feed clears every field and unpacks a byte array
 * from its start. toString packs a clone and turns the bytes into text. BODY_COPY is the shared
 * body function that copies bytes between a BodyData and the buffer.
 */
package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.format.body.BodyData;
import com.alnolix.lar.larlib.format.function.SideFunction;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Les {@link Format} permet de définir un objet {@link FormatField} composé d'une liste de {@link FormatField}.
 * Les {@link FormatField} doivent être <i>feedé</i>es dans le bon ordre de définition.
 *
 */
public class Format implements FormatField<BodyData>{

    public Format(FormatField... fields)
    {
        formatFields = fields;
    }

    public int pack(ByteBuffer buff)
    {
        return exec(buff, FormatDirection.FORMAT_PACK);
    }

    public int unpack(ByteBuffer buff)
    {
        return exec(buff, FormatDirection.FORMAT_UNPACK);
    }

    /**
     * Set by exec to the field that returned a negative count. A later run without error does not
     * reset it.
     */
    FormatField errorFormatField;

    @Override
    public int exec(ByteBuffer buff, FormatDirection direction)
    {
        int rv = 0;
        // Fields run in array order. A negative count stops the loop and is returned as is,
        // dropping the lengths already summed; for example, counts 4, 3, then -1 give -1.
        for (FormatField field : formatFields)
        {
            int l = field.exec(buff, direction);
            if (l<0)
            {
                errorFormatField = field;
                rv = l;
                break;
            }
            rv += l;
        }

        return rv;
    }

    @Override
    public Integer capacity()
    {
        int c = 0;
        for (FormatField field : formatFields)
        {
            c+= field.capacity();
        }
        return c;
    }

    @Override
    public void clear()
    {
        for (FormatField field : formatFields)
        {
            field.clear();
        }
    }

    @Override
    public BodyData getData()
    {
        return null;
    }

    public List<FormatField> getFields()
    {
        // A new list each call, so callers such as BuilderField can append to it without changing
        // the array.
        return new LinkedList<FormatField>(Arrays.asList(formatFields));
    }
    public FormatField getFieldById(String id)
    {
        for (FormatField field : formatFields)
        {
            // The first field whose id matches is returned; with no match, NoSuchElementException
            // is thrown.
            if (id.equals(field.id()))
                return field;
        }
        throw new NoSuchElementException();
    }

    /**
     * Permet de feeder le parent d'un channel.
     * @param text
     */
    public void feed(String text)
    {
        feed(BytesUtil.toBytes(text));
    }
    /**
     * Permet de feeder le parent d'un channel.
     */
    public void feed(byte[] bytes)
    {
        // Fields are cleared before unpacking, then the bytes are read from position 0.
        clear();
        ByteBuffer buff = ByteBuffer.wrap(bytes);
        ((Buffer) buff).position(0);
        unpack(buff);
    }


    FormatField[] formatFields;

    @Override
    public String id()
    {
        return null;
    }


    @Override
    public Format clone()
    {
        try
        {
            Format clone = (Format) super.clone();
            clone.errorFormatField = errorFormatField == null ? null : errorFormatField.clone();
            // The copy gets its own array of field clones, in the same order.
            clone.formatFields = new FormatField[formatFields.length];
            int i = 0;
            for (FormatField field : formatFields)
            {
                clone.formatFields[i++] = field.clone();
            }
            return clone;
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString()
    {
        // The buffer is sized by capacity(), and a clone is packed so that the state pack changes
        // stays off this instance.
        ByteBuffer buff = ByteBuffer.allocate(capacity());
        clone().pack(buff);
        ((Buffer) buff).flip();
        byte[] bytes = new byte[buff.limit()];
        buff.get(bytes);
        return BytesUtil.fromBytes(bytes);
    }

    public static int apply(FormatFunction function, ByteBuffer buff, FormatDirection direction, BodyData data)
    {
        if (function == null)
            return 0;
        return function.exec(buff, direction, data);
    }

    public static final FormatFunction BODY_COPY = new FormatFunction()
    {

        @Override
        public int exec(ByteBuffer buff, FormatDirection direction, BodyData data)
        {
            // On pack, the data is rewound and read from its start; on unpack, bytes go into the
            // data from its current position. The count is the smaller of the two remaining
            // counts; for example, 5 left in the data and 3 in the buffer copies 3.
            if (direction == FormatDirection.FORMAT_PACK)
                data.position(0);
            int ln = data.remaining() > buff.remaining() ? buff.remaining() : data.remaining();
            byte[] bytes = new byte[ln];
            if (direction == FormatDirection.FORMAT_PACK)
            {
                data.getBytes(bytes);
                buff.put(bytes);
            }
            else
            {
                buff.get(bytes);
                data.putBytes(bytes);
            }

            return ln;
        }

        @Override
        public FormatFunction clone()
        {
            // It holds no state, so clone and side return the same shared instance.
            return this;
        }

        @Override
        public FormatFunction side(SideFunction side)
        {
            return this;
        }
    };

}
