package com.alnolix.lar.larlib.format;

import com.alnolix.lar.larlib.format.body.BodyData;

import java.nio.ByteBuffer;

/**
 * Permet de définir un type traitement réalisable sur un ou plusieurs {@link BodyData} à partir d'un
 * {@link ByteBuffer}. L'interpretation des {@link BodyData} fournis n'est assuré que par l'implementation cible
 *
 */
public interface FormatField<E extends BodyData> extends Cloneable {

    /**
     *  Permet d'insérer le contenu d'un champ {@link com.alnolix.lar.larlib.format.body.BodyData} de manière réciproque.
     *  L'opération réalisé est définie par le paramètre <i>direction</i>
     *
     *  @param    buff      Buffer to proccess
     *  @param    direction  Format evaluation direction
     *  @return              Total BodyData proccessed
     */
    int exec(ByteBuffer buff, FormatDirection direction);

    /**
     * Permet de récuperer l'implementation du champ {@link BodyData}.
     *
     * @return le champ courant
     */
    BodyData getData();

    /**
     * Réinitialise le champ à son etat initial
     */
    void clear();

    /**
     * Calcul la capacité du champ {@link BodyData} sur lequel il oprere. Il ne doit pas la modifier.
     *
     * @return Capacity of {@link BodyData} type
     */
    Integer capacity();

    /**
     * Used by Format.getFieldById; null when the field has no id.
     */
    String id();

    /**
     * Must return an independent copy, since Format.toString packs a clone.
     */
    FormatField clone();
}
