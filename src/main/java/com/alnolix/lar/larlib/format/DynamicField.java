package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.BodyData;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;

public class DynamicField extends BuilderField
{
  public DynamicField(DataNumber header)
  {
    this(header, true);
  }
  public DynamicField(DataNumber header, boolean isHex)
  {
    super(new Builder() {
      @Override
      public FormatField build(final BuilderField field)
      {
        // The length comes from this field's own header (a clone's copy, not the template's),
        // unpacked just before; negative values become 0.
        int length = Math.max(0, ((DataNumber) field.getFields().get(0).getData()).getInt());
        // isHex picks binary data, otherwise alphanumeric, of that length.
        if (isHex)
          return FixedField.field(DataHex.B(length));
        return FixedField.field(DataAlphaNumeric.A(length));
      }
    },
        FixedField.field('0', header));
  }

  @Override
  public BodyData getData()
  {
    // Returns the data of the built body, not the header; before building it is an empty BodyData.
    return builded.getData();
  }
}
