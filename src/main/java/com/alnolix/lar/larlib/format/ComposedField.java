package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.BodyData;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Permet d'ajouter un champ d'entête à une suite de {@link FormatField}
 *
 */
public class ComposedField extends Format
{

    private FixedField headerField;

    private int factor = 1;

    private boolean isRestricted = false;

    private boolean isSized = false;

    public ComposedField(FormatField... fields)
    {
        this(null, fields);
    }
    public ComposedField(com.alnolix.lar.larlib.format.body.bc.DataNumber size_header, FormatField... fields)
    {
        this(size_header, false, fields);
    }
    /**
     * Définit un ensemble de composition. Les champs sont délimités par un champ
     * pouvant être défini en paramètre <i>size_header</i>.
     * Pour les réseaux dont la norme comporte de spécifier la longueur d'un ensemble
     * de champs, il est possible spécifiant le champ à utiliser comme entête.
     * @param size_header
     */
    public ComposedField(com.alnolix.lar.larlib.format.body.bc.DataNumber size_header, boolean isSized, FormatField... fields)
    {

        super(fields);

        this.isSized = isSized;
        include(size_header);
    }

    public ComposedField(com.alnolix.lar.larlib.format.body.bc.DataNumber size_header, boolean isSized, boolean isRestricted, FormatField...fields){
        this(size_header, isSized, fields);

        this.isRestricted = isRestricted;
    }

    public ComposedField(com.alnolix.lar.larlib.format.body.bc.DataNumber size_header, boolean isSized, boolean isRestricted, int factor, FormatField...fields){
        this(size_header, isSized, fields);

        this.isRestricted = isRestricted;
        this.factor = factor;
    }

    public ComposedField(com.alnolix.lar.larlib.format.body.bc.DataNumber size_header, boolean isSized, int factor, FormatField... fields)
    {
        this(size_header, isSized, fields);
        this.factor = factor;
    }

    private void include(com.alnolix.lar.larlib.format.body.bc.DataNumber size_header)
    {
        if (size_header == null)
        {
            // With no header given, its width is the digit count of the fields' capacity, e.g.
            // capacity 250 gives a 3-digit numeric header.
            size_header =
                    com.alnolix.lar.larlib.format.body.bc.DataNumber.N(String.valueOf(super.capacity()).length());
        }

        // The header is left-padded with '0'.
        headerField = FixedField.field('0', size_header);
    }

    @Override
    public int exec(ByteBuffer buff, FormatDirection direction)
    {
        int startIndex    = 0,
                sizeHeaderLength  = 0,
                totalLength       = 0;


        // On se place à la position 0 pour vider les byte du precedent
        // Utile si on l'utilise comme un buffer à chaque fois
        getHeaderData().position(0);

        if (direction == FormatDirection.FORMAT_PACK){
            // On pack the header holds the body size divided by factor; with factor 2 and size 40
            // it holds 20.
            getHeaderData().putInt(size() / factor);
        }

        sizeHeaderLength = getHeaderField().exec(buff, direction);


        if(isRestricted)
        {
            // Keeps the caller's limit so it can be restored after the inner fields run.
            startIndex = buff.limit();
            // Declared length times factor, less the header width when isSized counts the header;
            // clamped so the limit never goes below position or beyond the original limit.
            long nextLimit = buff.position() + (long) getHeaderData().getInt() * getFactor() - (isSized ? getHeaderData().output() : 0);
            nextLimit = Math.max(buff.position(), Math.min(nextLimit, startIndex));
            ((Buffer)buff).limit((int) nextLimit);
        }


        totalLength = sizeHeaderLength + super.exec(buff, direction);

        // Restores the caller's limit so later fields can read past this group.
        if(isRestricted){
            ((Buffer)buff).limit(startIndex);
        }

        return totalLength;
    }

    @Override
    public Integer capacity(){
        return super.capacity() + getHeaderData().capacity();
    }

    public Integer size(){
        // When isSized is false the header width is taken out, so the declared length covers only
        // the inner fields.
        return capacity() - (isSized ? 0 : getHeaderData().output());
    }

    @Override
    public BodyData getData()
    {
        // Exposes the header value, which is the length, as this field's data.
        return getHeaderData();
    }

    protected int getFactor(){ return factor; }

    protected DataNumber getHeaderData(){
        return (DataNumber) headerField.getData();
    }

    protected FixedField getHeaderField(){ return headerField; }

    @Override
    public ComposedField clone()
    {
        ComposedField clone = (ComposedField) super.clone();
        clone.headerField = getHeaderField().clone();
        return clone;
    }
}
