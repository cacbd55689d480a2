/*
 * Collects several exclusion replies in one list, which starts empty rather than null, and has its
 * own success flag and message.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QRLinxAPIResponseExclusionList extends QRLinxAPIResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<QRLinxAPIResponseExclusion> list = new ArrayList<>();

}
