package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.DataSetCategoryCodeEnum;

/**
 * Identifies a data set by name, version, type and creation time, each serialised under a short
 * alias.
 */
public class DataSetIdentification {

    //Identifica o data set específico ao qual os dados em questão pertencem.
    @XStreamAlias("Nm")
    public String name;

    //Identifica a versão do data set específico ao qual o data set ou os data set a serem resgatados estão referenciados.
    @XStreamAlias("Id")
    public String Identification;

    //Identifica o tipo de data set ao qual os dados em questão são relacionados. Tabela de valores: 0001 Data set de Data de Validade Mínima (MED) 0002 Data set de validade de MED Bloqueado (BED) 0003 Aviso-MED (NED) 0004 ID de Usuário (UID) 0005 Lista de FID 0006 Parâmetros de Estabelecimento 0007 Parâmetros de Adquirência 0008 Identificador de menu (M-ID) 0009 Parâmetros de Menu (MPd) 0010 Parâmetros TMS (TMSPd) 0011 Código de Bandeira (BC) 0012 Parâmetros de TMS (TMSP) 0013 Lista de e-POS (EPOSL) 0014 Item de Resposta de Dados (DRI) 0015 Data set Propriedades de Autorização (AP) 0016 Pontos de Medição de Performance (PMP) 0017 Data set POI-Adquirente
    @XStreamAlias("Tp")
    public DataSetCategoryCodeEnum Type;

    //Identifica a versão dos dados versão do data set em questão.
    @XStreamAlias("Vrsn")
    public String Version;

    //Identifica o momento no qual os dados em questão foram criados.
    @XStreamAlias("CreDtTm")
    public String creationDateTime;
}
