package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.bc.DataNumber;

/**
 * Permet d'ajouter un champ d'entête à une suite de {@link FormatField}
 *
 */
public class ComposedFormat extends ComposedField
{
  public ComposedFormat(FormatField... fields)
  {
    super(fields);
  }

  public ComposedFormat(DataNumber size_header, FormatField... fields)
  {
    super(size_header, fields);
  }

  /**
   * Définit un ensemble de composition. Les champs sont délimités par un champ
   * pouvant être défini en paramètre <i>size_header</i>.
   * Pour les réseaux dont la norme comporte de spécifier la longueur d'un ensemble
   * de champs, il est possible spécifiant le champ à utiliser comme entête.
   *
   * <p>Si <i>isSized</i> vaut <code>true</code> alors l'entête est comptée dans la longueur
   * déclarée dans le champ désigné dans la définition</p>
   *
   *
   * @param size_header
   */
  public ComposedFormat(DataNumber size_header, boolean isSized, FormatField... fields)
  {
    super(size_header, isSized, fields);
  }
}
