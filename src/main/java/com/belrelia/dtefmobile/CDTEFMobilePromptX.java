package com.belrelia.dtefmobile;

/**
 * UI callbacks the TEF core uses to talk to the operator, the pinpad and the card reader.
 */
public interface CDTEFMobilePromptX {
    /*
     * Mostra mensagem no rodape do promptx.
     * Parametro: a mensagem a ser mostrada
     */
    void mensagem(String sMensagem);

    /**
     * Deixa um beep.
     */
    void beep();

    /*
     * Mostra mensagem de erro no pinpad (<= 16 caracteres).
     * Parametro: a mensagem a ser mostrada no pinpad
     */
    void displayErro(String sMsg);

    /*
     * Mostra mensagem de alerta no rodape do promptx.
     * Parametro: a mensagem de alerta a ser mostrada
     */
    void mensagemAlerta(String sMensagem);

    /*
     * Mostra mensagem no pinpad (<= 16 caracteres).
     * Parametro: a mensagem a ser mostrada no pinpad
     */
    void displayTerminal(String sMsg);

    /*
     * Limpa a mensagem mostrada no pinpad.
     */
    void limpaDisplayTerminal();

    /*
     * Confirma se uma operacao deve prosseguir ou nao
     * Parametro: sMensagem -> (aviso para o usuario)
     * Retorno: 1 -> Ok
     *          0 -> Nao Ok / Cancelar
     */
    int solicitaConfirmacao(String sMensagem);

    /*
     * Confirma se uma operacao foi cancelada pelo usuario
     * Retorno: 1 -> Cancelada pelo usuario
     *          0 -> Nao cancelada pelo usuario
     */
    int operacaoCancelada();

    /*
     * Trava a operacao atual para logo retornar cancelada
     * Parametro: bResult -> (0 | false para a funcao nao retornar cancelada e 1 | true para a funcao retornar cancelada)
     * Retorno: 1 -> operacao foi setada com sucesso
     *          0 -> nao houve mudanca no resultado
     */
    int setaOperacaoCancelada(boolean bResult);

    /**
     * Solicita e captura o cartao inserido pelo usuario, caso utilize a leitora POS.
     * Parametro: sMensagem -> (aviso para o usuario) e são 32 caracteres, separado por um espaço, em duas linhas.
     * Retorno: o objeto de retorno tem o status e os campos do cartão
     */
    CRetorno entraCartao(String sMensagem1,String sMensagem2);

    /*
     * Solicita e captura o cartao passado pelo usuario, caso utilize a leitora POS.
     * Parametro: sMensagem -> (aviso para o usuario)
     * Retorno: o objeto de retorno tem o status e os campos do cartão
     */
    CRetorno entraCartao(String sMensagem, String sMensagemAjuda, int bCaptura, int iModoDemo);

    /*
     * Solicita e captura o valor inserido pelo usuario
     * Parametros: sMensagem -> (Enter the Amount)
     *             sMensagemAjuda -> (ajuda para o usuario)
     *             sValor -> Valor passado para pre formatacao ("12345" = "123,45")
     *             sMascara -> (mascara de edicao <@99999,99>)
     *
     * Retorno: o objeto de retorno tem o valor inserido
    */
    CRetorno entraValor(String sMensagem, String sMensagemAjuda, String sValor, String sMascara);

    /**
     * Seleciona uma opcao da lista passada pelo usuario
     * Parametros: sTitulo -> nome do menu
     *             Lista -> (Opcoes do menu)
     *                   Separar cada opcao usando #,
     *                   (1,"CREDITO A VISTA")#(2,"CREDITO PARCELADO")
     *             identificador -> (ajuda para o usuario)
     * Retorno: o objeto de retorno tem o valor inserido
     */
    CRetorno selecionaOpcao(String sTitulo, String Lista, int identificador);

    /**
     * Seleciona uma opcao da lista passada pelo usuario
     * Parametros: sTitulo -> nome do menu
     *             Lista -> (Opcoes do menu)
     *                   Separar cada opcao usando #,
     *                   (1,"CREDITO A VISTA")#(2,"CREDITO PARCELADO")
     *             identificador -> (ajuda para o usuario)
     *             sMensagem -> (Mensagem de ajuda para o usuario)
     * Retorno: o objeto de retorno tem o valor inserido
     */
    CRetorno selecionaOpcaoEx(String sTitulo, String Lista, int identificador, String sMensagem);

    /**
     * Insere uma string
     *      Parametros: sTitulo -> nome do menu
     *                  iMensagem -> (CRetorno)
     *                  identificador -> (ajuda para o usuario)
     *                  iTipoEntrada -> (Mensagem de ajuda para o usuario)
     *                  iQtdeCar -> Quantidade maxima de caracter
     * Retorno: o objeto de retorno tem o valor inserido
     */
    CRetorno entraString(String sTitulo, int iMensagem,String identificador,int iTipoEntrada,int iQtdeCar,int x);
    /**
     * Entra numero
     *      Parametros: sTitulo -> nome do menu
     *                  iMensagem -> (CRetorno)
     *                  identificador -> (ajuda para o usuario)
     *                  Caractere -> Caractere a ser usado para representar
     *                  TamMinimo -> Tamanho minimo da mascara
     *                  TamMaximo -> Tamanho maximo da mascara
     *                  iTempo -> tempo para selecionar das opcoes de retorno
     * Retorno: o objeto de retorno tem o valor inserido
     */
    CRetorno entraNumero(String sTitulo, String iMensagem,String identificador,String Caractere,int TamMinimo,int TamMaximo,int iTempo);
    /**
     * Entra mascara de edicao
    *      Parametros: sTitulo -> acao a ser solicitada
     *                  sMensagem -> (indica os numeros e/ou caracteres que serao solicitados)
     *                  sMascara -> caracteres permitidos (|__/|__/|____)
     * Retorno: o objeto de retorno tem o valor inserido
     */
    CRetorno entraData(String sTitulo, String sMascara);
    /**
     * Entra CodigoSeguranca
     *      Parametros: sTitulo -> acao a ser solicitada
     *                  sMensagem -> (indica os numeros e/ou caracteres que serao solicitados)
     *                  iTam -> Tamanho Maximo
     * Retorno: o objeto de retorno tem o valor inserido
     */
    CRetorno entraCodigoSeguranca(String sTitulo, String sMascara,int iTam);
    /**
     * Entra Data Validade
     *      Parametros: sTitulo -> acao a ser solicitada
     *                  sMensagem -> (indica os numeros e/ou caracteres que serao solicitados)
     * Retorno: o objeto de retorno tem o valor inserido
     */
    CRetorno entraDataValidade(String sTitulo, String sMascara);
    /**
     * Entra mascara
     *      Parametros: bObrigatorio -> indica se a mensagem eh ou nao obrigatoria
     *                  iTipoEntrada -> (1:Numerico 2:Alfanumerico 3:Alfanumerico com espaços)
     *                  iTamMinimo -> tamanho minimo da mascara
     *                  iTamMaximo -> tamanho maximo da mascara
     *                  bOculta -> indica se a mensagem sera ou nao ser ocultada
     *                  sTitulo -> acao a ser solicitada
     *                  sMensagemAjuda -> (indica os numeros e/ou caracteres que serao solicitados)
     *                  sMascara -> mascara de edicao
     *                  bCaptura -> indica se capturada ou nao
     * Retorno: o objeto de retorno tem o valor inserido
     */
    CRetorno entraMascara(boolean bObrigatorio,
                          int iTipoEntrada,
                          int iTamMinimo,
                          int iTamMaximo,
                          boolean bOculta,
                          String sTitulo,
                          String sMensagemAjuda,
                          String sMascara,
                          boolean bCaptura);
}
