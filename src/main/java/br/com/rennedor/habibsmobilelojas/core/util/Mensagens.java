/*
 * Holds the app's user-facing Portuguese texts as static String fields: screen titles, progress
 * texts, validation and error messages, confirmation questions, button and tab labels, and two
 * server URL templates. The class has no methods and no instances are needed, so code reads each
 * field through the class name and does any substitution itself. Three kinds of text appear: fixed
 * sentences, templates with a %s slot meant for String.format, and texts carrying a literal '{1}'
 * token that String.format does not touch. Most fields are final and set from literals, while a
 * few are plain static fields that any code may reassign, and the new value is then seen by every
 * later reader.
 */
package br.com.rennedor.habibsmobilelojas.core.util;

/**
 * Textos, titulos de tela e mensagens exibidos pela aplicacao.
 */
public class Mensagens {

    public static String URL_WEB_SERVICE = "http://%s/DegustMobileServices/";
    public static String URL_WEB_SERVICE_API = "http://%s/DegustMobile/";
    /**
     * Final fields initialized from a literal, like this one, are compile-time constants. The
     * compiler copies their text into every class that uses them, so changing a value here only
     * takes effect once those classes are rebuilt as well.
     */
    public static final String MSG_AUTENTICANDO = "Autenticando o usuário.";
    public static final String TITULO_TELA_AUTENTICACAO = "Acesso ao Sistema";

    // configuracao
    public static final String TITULO_TELA_CONFIGURACAO = "Configuração";
    // atualizacao
    public static final String TITULO_TELA_ATUALIZACAO = "Atualização";
    // dtef
    public static final String TITULO_TELA_DTEF = "DTEF";

    // identificacao Cliente
    public static final String TITULO_TELA_IDENTIFICACAO_CLIENTE = "Identificação do Cliente";
    public static final String MSG_ITENS_SELECIONADOS = "Lista dos itens selecionados. Para remover basta tocar no item desejado.";
    /**
     * Wording states that service cannot start, meant for a load that finished with zero
     * categories rather than one that failed.
     */
    public static final String MSG_CARREGANDO_DADOS_SEM_CATEGORIAS = "Não será possível iniciar o atendimento pois nenhuma categoria foi carregada.";

    /**
     * First prompt of the composition flow, before any item is picked. The next line is the
     * follow-up once selection has begun, and it refers the user to a Confirmar action.
     */
    public static final String MSG_ATENDENTE_COMPOSICAO_INICIAL = "Selecione os itens que deseja compor.";
    public static final String MSG_ATENDENTE_COMPOSICAO_CONTINUACAO = "Selecione mais itens para composição, ou toque Confirmar para adicionar ao pedido.";
    public static final String MSG_NUMERO_MESA_EMPTY = "Insira o número da mesa";

    // impressora
    public static final String TITULO_TELA_IMPRESSORA = "Impressora";
    // autenticacao
    public static final String MSG_AUTENTICACAO_DIGITE_USUARIO = "Por favor, selecione o usuário.";
    /**
     * Despite the error-style name, this is a yes/no question. It warns that items already entered
     * will be cancelled and asks for confirmation.
     */
    public static final String MSG_ERROR_PAPAFILA_ITENS = "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?";
    /**
     * Two separate payment checks. This text covers tenders that allow change (cash) adding up to
     * more than the sale total. The next line covers a payment that does not reach the total.
     */
    public static final String MSG_ERROR_API_PAGAMENTO = "O total dos finalizadores que permitem troco (dinheiro) excede o total da venda.";
    public static final String MSG_ERROR_API_PAGAMENTO_N_MAIOR_IGUAL = "O valor de pagamento nao é maior ou igual ao total da venda.";
    public static final String MSG_ERROR_API_PAGAMENTO_TIMEOUT = "A solicitação foi anulada: O tempo mimite da operação foi atingido.";
    public static final String MSG_ERROR_API_RETORNO_SERVIDOR = "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV.";
    public static final String MSG_ERROR_API_INVALID_CLASS_TYPECAST = "Invalid class typecast";
    /**
     * The '{1}' token, quotes included, is not a String.format specifier, so it must be replaced
     * by text substitution. For example, replacing "{1}" with "R$ 10,00" gives "Ainda restam 'R$
     * 10,00' a pagar.", and the single quotes stay around the value.
     */
    public static final String MSG_TOTAL_PAGAR = "Ainda restam '{1}' a pagar.";
    public static final String MSG_VALOR_INVALIDO = "Valor inválido.";
    public static final String MSG_VALOR_MAIOR = "O valor não pode ser maior que o valor restante a pagar.";
    /**
     * Same '{1}' token. Here it stands for the highest change amount allowed.
     */
    public static final String MSG_TROCO = "Valor de troco máximo permitido é de '{1}'.";
    public static final String MSG_TROCO2 = "O valor do troco é igual a '{1}' reais.";
    /**
     * A question rather than a notice, so it needs a yes/no answer. Its '{1}' is the change
     * amount, and the wording asks whether that amount counts as a tip.
     */
    public static final String MSG_TROCO3 = "O valor do troco de '{1}' reais será considerado gorjeta?";
    public static final String MSG_VAL_EQUIPAMENTO = "Não foi possível realizar a validação do equipamento, a aplicação será encerrada";
    public static final String MSG_AUTENTICACAO_DIGITE_SENHA = "Por favor, digite a senha.";
    public static final String MSG_USUARIO_ERRO = "Erro na autenticação do usuário.";
    public static final String MSG_USUARIO_INVALIDO = "Usuário inválido.";
    // validando licenciamentos
    public static final String MSG_VALIDANDO_LICENCIAMENTO = "Carregando...";
    // processando
    public static final String MSG_PROCESSANDO = "Processando...";
    /**
     * These five texts differ only in small details. This one has no prefix and ends with ".". The
     * _2 variant adds "Erro ao Finalizar Venda: " and ends "...", _4 has the prefix and no final
     * period, and _5 has the prefix and ends ".". Any exact comparison against them depends on
     * every character, including that punctuation.
     */
    public static final String MSG_RETORNO_API_JA_FINALIZADA = "Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.";
    public static final String MSG_RETORNO_API_JA_FINALIZADA_2 = "Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...";
    /**
     * Different wording from the other variants. It matches MSG_RETORNO_WS_JA_FINALIZADO after the
     * "Erro ao Finalizar Venda: " prefix, including the double space before "algum".
     */
    public static final String MSG_RETORNO_API_JA_FINALIZADA_3 = "Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario";
    public static final String MSG_RETORNO_API_JA_FINALIZADA_4 = "Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal";
    public static final String MSG_RETORNO_API_JA_FINALIZADA_5 = "Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.";
    public static final String MSG_RETORNO_WS_JA_FINALIZADO = "A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario";
    /**
     * Unlike the other "already finished" texts, this one says a reprint will be attempted and
     * only sends the user to a cashier if printing fails.
     */
    public static final String MSG_RETORNO_API_JA_FINALIZADO = "Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.";
    public static final String MSG_CARREGANDO_DADOS = "Atualizando as informações...";
    public static final String MSG_CARREGANDO_PRODUTOS = "Carregando produtos...";
    public static final String MSG_ORDENACAO = "Ordenando, aguarde...";
    public static final String MSG_SEARCH_UNIQUE_IDENTIFIER = "Carregando identificação do dispositivo";
    public static final String MSG_CONSULTANDO_PRODUTOS_LIBERADOS = "Consultando produtos liberados para venda";
    public static final String MSG_CARREGANDO_USUARIOS = "Carregando lista de usuários";
    public static final String MSG_CARREGANDO_CONSULTA_CARTAO = "Carregando cartões";
    public static final String MSG_CARREGANDO_MAPA_MESA = "Carregando mapa de mesa";
    // tela de inicio
    public static final String TITULO_TELA_MENU = "Início";
    /**
     * Every field in this class whose name ends in _NULL holds a "Não foi possível ..." failure
     * text. Several are paired with a progress text for the same action, as with the next line.
     */
    public static final String MSG_CARREGANDO_PRODUTOS_ESPERA_NULL = "Não foi possível obter os produtos em espera.";
    public static final String MSG_CARREGANDO_PRODUTOS_ESPERA = "Obtendo produtos em espera.";
    public static final String MSG_DISPONIBILIZANDO_PRODUCAO = "Disponibilizando produtos para produção.";
    // tela venda mesa
    public static final String TITULO_TELA_MENU_VENDA_MESA = "Venda Mesa";
    public static final String TITULO_TELA_MENU_VENDA_CARTAO = "Venda Cartão";
    // tela venda mesa - area da mesa
    public static final String TITULO_TELA_VENDA_MESA_AREA = "Venda Mesa - Área da Mesa";
    public static final String MSG_VENDA_MESA_AREA_VAZIA = "Por favor, entre com a área da mesa";
    // tela venda mesa - quantidade de clientes
    public static final String TITULO_TELA_VENDA_MESA_CLIENTES = "Venda Mesa - Qtde Clientes";
    // tela venda cartao - quantidade de clientes
    public static final String TITULO_TELA_VENDA_CARTAO_CLIENTES = "Venda Cartão - Qtde Clientes";
    // tela venda mesa - numero da mesa
    public static final String TITULO_TELA_VENDA_MESA_NUMERO = "Venda Mesa - Número da Mesa";
    public static final String TITULO_TELA_VENDA_MESA_GARCOM_TABLET = "Venda Mesa - Vincular/ Desvincular Mesa";
    // tela venda mesa - mapa de mesa
    public static final String TITULO_TELA_VENDA_MESA_MAPA_MESA = "Venda Mesa - Mapa de Mesa";
    // tela venda cartao - numero do cartao
    public static final String TITULO_TELA_VENDA_CARTAO_NUMERO = "Venda Cartão - Número do Cartão";
    public static final String TITULO_TELA_VENDA_CARTAO_NUMERO_3 = "Finalizar Venda - Número do Cartão";
    // tela venda mesa - taxa de servico
    public static final String TITULO_TELA_VENDA_MESA_TAXA = "Fechamento - Taxa de Serviço";
    // tela venda cartao - taxa de servico
    public static final String TITULO_TELA_VENDA_CARTAO_TAXA = "Taxa de Serviço";
    // tela fechamento
    public static final String TITULO_TELA_VENDA_MESA_FECHAMENTO = "Fechamento";
    // tela venda mesa - numero da mesa
    public static final String TITULO_TELA_VENDA_MESA_NUMERO_2 = "Fechamento - Número da Mesa";
    /**
     * The _2 and _3 suffixes separate the same table-number screen in different flows. The plain
     * title is for the sale, _2 carries the "Fechamento" prefix, and _3 carries the "Finalizar
     * Venda" prefix used by the card title of the same kind.
     */
    public static final String TITULO_TELA_VENDA_MESA_NUMERO_3 = "Finalizar Venda - Número da Mesa";
    // tela venda mesa - quantidade de clientes
    public static final String TITULO_TELA_VENDA_MESA_CLIENTES_2 = "Fechamento - Qtde Clientes";
    // tela venda cartao - informacao adicional
    public static final String TITULO_TELA_VENDA_CARTAO_INFO_ADIC = "Venda Cartão - Informação Adicional";
    // tela fechamento - couvert artistico
    public static final String TITULO_TELA_VENDA_MESA_COUVERT = "Fechamento - Couvert Artístico";
    // tela fechamento - estacionamento
    public static final String TITULO_TELA_VENDA_MESA_ESTACIONAMENTO = "Fechamento - Estacionamento";
    // tela fechamento - individualizacao
    public static final String TITULO_TELA_VENDA_MESA_INDIVIDUALIZACAO = "Fechamento - Individualização";
    // tela transferencia de mesa
    public static final String TITULO_TELA_VENDA_MESA_TRANSFERENCIA = "Transferência Mesa";
    // tela juncao de cartoes
    public static final String TITULO_TELA_VENDA_CARTAO_JUNCAO = "Junção de Cartões";
    // tela venda cartao - abertura
    public static final String TITULO_TELA_VENDA_CARTAO_ABERTURA = "Venda Cartão - Abertura de Cartão";
    // tela venda cartao - consulta
    public static final String TITULO_TELA_VENDA_CARTAO_CONSULTA = "Venda Cartão - Consulta";
    // tela venda mesa - produto em espera
    public static final String TITULO_TELA_VENDA_MESA_PRODUTO_EM_ESPERA = "Produto em Espera";
    // pagamento
    public static final String TITULO_TELA_PAGAMENTO = "Finalizar Venda";
    /**
     * Same text as TITULO_TELA_ATENDIMENTO. Because they are separate constants, changing one
     * leaves the other screen's title as it is.
     */
    public static final String TITULO_TELA_NUMERO_CONTROLE = "Atendimento";
    public static final String TITULO_TELA_RECEBIMENTO_PRE_VENDA_LISTAGEM = "Lista de Recebimento";
    public static final String TITULO_TELA_RECEBIMENTO_PRE_VENDA_RESUMO = "Itens Pedido";
    public static final String TITULO_TELA_RECEBIMENTO_PRE_VENDA = "Recebimento Pré-Venda";
    public static final String TITULO_TELA_SELECAO_CLIENTE = "Seleção Cliente";
    /**
     * Same text as TITULO_TELA_IDENTIFICACAO_CLIENTE. The Pede Pronto variant on the next line
     * extends it.
     */
    public static final String TITULO_TELA_RESHOP_IDENTIFICACAO = "Identificação do Cliente";
    public static final String TITULO_TELA_RESHOP_IDENTIFICACAO_PEDE_PRONTO = "Identificação do Cliente Pede Pronto";
    public static final String TITULO_TELA_ATENDIMENTO = "Atendimento";
    public static final String TITULO_TELA_VENDA_CARTAO_ENVIAR_PRODUCAO = "Venda Cartão - Enviar Para Produção";
    /**
     * A shorter wait text than MSG_LOADING ("Por favor, aguarde..."), so which of the two appears
     * depends on the field chosen.
     */
    public static final String MSG_AGUARDE = "Aguarde...";
    // encerramento do dia
    public static final String MSG_DIA_ENCERRADO = "O dia está encerrado.";
    // total da mesa maior que zero
    public static final String MSG_MESA_VALOR_ZERO = "O total bruto da mesa %s é R$ 0,00. Portanto, não é possível realizar o fechamento.";
    // Versao app incompativel
    public static final String MSG_VER_APP_INCOMPATIVEL = "App do app está desatualizada e incompatível com degust";
    // validacao do couvert artistico
    public static final String MSG_COUVERT_INVALIDO = "Valor couvert inválido.";
    // validacao do estacionamento
    public static final String MSG_ESTACIONAMENTO_INVALIDO = "Valor estacionamento inválido.";
    // validacao do taxa de servico
    public static final String MSG_TAXA_SERVICO_INVALIDA = "Taxa de serviço inválida.";
    /**
     * Not final, unlike most texts here. Any code can reassign it, and the change applies
     * everywhere it is read afterwards. The CNPJ text on the next line works the same way.
     */
    public static String MSG_CPF_INVALIDO = "CPF inválido.";
    public static String MSG_CNPJ_INVALIDO = "CNPJ inválido.";
    public static final String MSG_FORMA_PAGAMENTO_INVALIDO = "A forma de pagamento eletrônico não é válida com a categoria selecionada. Verifique se a forma de pagamento está cadastrada corretamente.";
    public static final String MSG_NUMERO_PEDIDO_AA_DIGITE = "Por favor, digite o número do pedido.";
    /**
     * The text contains a bare "%" followed by ".". If it were passed to String.format as a format
     * string, the formatter would throw, so it must be shown as it is.
     */
    public static final String MSG_DESCONTO_100 = "O percentual do desconto não pode ser maior ou igual a 100%.";
    public static final String MSG_DESCONTO_MAIOR = "Desconto não pode ser maior que o total da venda.";
    // acao inesperada
    public static final String MSG_ACAO_NAO_ESPERADA = "Ação não esperada.";
    // confirmacao saida
    public static final String MSG_CONFIRMACAO_SAIDA = "Tem certeza que deseja sair da aplicação?";
    // confirmacao logout
    public static final String MSG_CONFIRMACAO_LOGOUT = "Tem certeza que deseja realizar o logout desse usuário?";
    /**
     * Ends with a space, like the two texts after it, so text appended directly stays separated
     * from the sentence.
     */
    public static final String MSG_ERROR_LIST_SIZE_NULL = "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. ";
    public static final String MSG_ERROR_CANCELAR_PEDEPRONTO = "Não foi possível se comunicar com o servidor do Pede Pronto corretamente. Por gentileza, verifique a conexão com o servidor. ";
    /**
     * Also ends with a space, so more detail can be appended directly.
     */
    public static final String MSG_ERROR_CLIENT_RESHOP = "O cliente reshop não foi consultado corretamente. ";
    // cancelar pedido
    public static final String MSG_CONFIRMACAO_CANCELA_PEDIDO = "Tem certeza que deseja cancelar o pedido?";
    // sair da mesa
    public static final String MSG_CONFIRMACAO_SAIR_DA_MESA = "Tem certeza que deseja sair da mesa?";
    // excluir produto do pedido
    public static final String MSG_CONFIRMACAO_EXCLUSAO_PRODUTO_PEDIDO = "Tem certeza que deseja remover esse produto do pedido?";
    // configuracao - digite o ip
    public static final String MSG_CONFIGURACAO_DIGITE_URL_WEB_SERVICE = "Por favor, digite o IP e a Porta do Servidor.";
    // configuracao - digite a identificacao do dispositivo
    public static final String MSG_CONFIGURACAO_DIGITE_URL_IDENTIFICACAO_DISPOSITIVO = "Por favor, digite a identificação do dispositivo.";
    // configuracao - selecione pelo menos uma funcionalidades
    public static final String MSG_CONFIGURACAO_SELECIONE_PELO_MENOS_UMA_FUNCIONALIDADE = "Por favor, selecione pelo menos uma funcionalidade.";
    // servicos degust ofline
    public static final String MSG_SERVICOS_DEGUST_FORA = "Não foi possível estabelecer uma conexão com o webservice do Degust.";
    public static final String MSG_GERENCIADOR_DM_FORA = "Não foi possível se comunicar com o Gerenciador do Degust Mobile. Por gentileza, carregue-o caso ele ainda não esteja carregado.";

    /**
     * Names no action of its own, so it only reads correctly after a text that explains what
     * failed.
     */
    public static final String MSG_TENTAR_NOVAMENTE = "Deseja tentar novamente?";
    public static final String MSG_TESTANDO_WEB_SERVICE = "Verificando comunicação com o servidor.";
    // produtos em espera / disponiveis
    public static final String MSG_PRODUTO_EM_ESPERA = "Há produto(s) em espera para essa mesa, deseja enviá-lo(s) para produção?";
    public static final String MSG_SEM_PRODUTOS_EM_ESPERA = "Nenhum produto em espera.";
    public static final String MSG_SEM_PRODUTOS_DISPONIVEIS = "Nenhum produto disponível.";
    public static final String MSG_USUARIOS_VAZIO = "Não foi possível carregar a lista de usuários.";
    // numero da mesa invalido
    public static final String MSG_NUMERO_MESA_INVALIDO = "Número de mesa inválido.";
    public static final String MSG_MESA_ORIGEM_DESTINO_IGUAIS = "Mesa de destino não pode ser a mesma de origem.";
    /**
     * Same text as MSG_MESA_SEM_CADASTRO. Either field can be reworded without affecting the
     * other.
     */
    public static final String MSG_MESA_NAO_CADASTRADA = "Mesa não cadastrada.";
    public static final String MSG_CARTAO_NAO_CADASTRADO = "Cartão não cadastrado.";
    public static final String MSG_SEM_CONEXAO_INTERNET = "Sem conexão com internet.";
    /**
     * Not final, so the wording can be swapped at run time. Because it is not a compile-time
     * constant, users of the field read its current value.
     */
    public static String MSG_ALERTA_OBSERVACAO_OBRIGATORIA = "É preciso selecionar ao menos uma observação, obrigatóriamente.";
    // LOADING
    public static final String MSG_LOADING = "Por favor, aguarde...";
    // quantidade de clientes invalida
    public static final String MSG_QTD_CLIENTES_INVALIDA = "Quantidade de clientes inválida.";
    /**
     * General quantity error. MSG_QTD_CLIENTES_INVALIDA is the variant for the number of
     * customers.
     */
    public static final String MSG_QUANTIDADE_INVALIDA = "Quantidade inválida.";
    // producao da mesa
    public static final String MSG_DISPONIBILIZANDO_PRODUCAO_NULL = "Não foi possível disponibilizar os produtos para produção.";
    /**
     * Labels for the two actions on held products: putting them on hold and releasing them to
     * production. The tab titles MSG_TAB_PRODUTOS_EM_ESPERA and
     * MSG_TAB_PRODUTOS_DISPONIVEIS_PRODUCAO name the two matching lists.
     */
    public static final String BTN_COLOCAR_EM_ESPERA = "Colocar em Espera";
    public static final String BTN_ENVIAR_PRODUCAO = "Disponibilizar para Produção";
    public static final String MSG_ATUALIZANDO_ERRO = "Problema durante a atualização.";
    public static final String MSG_TAB_PRODUTOS_EM_ESPERA = "Produtos em Espera";
    // tabs
    public static final String MSG_TAB_PRODUTOS_DISPONIVEIS_PRODUCAO = "Produtos Disponíveis para Produção";
    public static final String MSG_SALVANDO_PEDIDO = "Salvando o pedido.";
    public static final String MSG_ENVIANDO_PEDIDO = "Enviando o pedido.";
    public static final String MSG_FINALIZANDO_VENDA = "Finalizando venda...";
    /**
     * Template with one %s for the table number. String.format with "7" gives "A mesa 7 está
     * aguardando o fechamento.".
     */
    public static final String MSG_MESA_AGUARDANDO_FECHAMENTO = "A mesa %s está aguardando o fechamento.";
    public static final String MSG_MESA_EM_USO = "Mesa em uso.";
    public static final String MSG_CARTAO_EM_USO = "Cartão em uso.";
    public static final String MSG_MESA_EM_USO_ORIGEM = "Mesa origem em uso.";
    public static final String MSG_MESA_EM_USO_DESTINO = "Mesa destino em uso.";
    /**
     * The text says the table is not open, whatever the name suggests. MSG_MESA_FECHADA below has
     * the same wording plus a final period, so the two render almost identically.
     */
    public static final String MSG_MESA_ABERTA = "A mesa %s não está aberta";
    /**
     * The _FIN_ templates state the opposite condition: this one says the table is open, and
     * MSG_MESA_FIN_FECHADA and MSG_CARTAO_FIN_FECHADO say the table or card is closed. Each takes
     * one %s.
     */
    public static final String MSG_MESA_FIN_ABERTA = "A mesa %s está aberta";
    public static final String MSG_CARTAO_AGUARDANDO_FECHAMENTO = "O cartão %s está aguardando o fechamento.";
    public static final String MSG_MESA_FECHADA = "A mesa %s não está aberta.";
    public static final String MSG_MESA_FIN_FECHADA = "A mesa %s está fechada";
    public static final String MSG_CARTAO_FIN_FECHADO = "O cartão %s está fechado";
    /**
     * Combines two conditions in one sentence: the table is not open, or it has no identification.
     * The %s is the table number.
     */
    public static final String MSG_MESA_FECHADA_IDENTIFICACAO = "A mesa %s não está aberta ou não possui identificação";
    public static final String MSG_MESA_AGUARDANDO_FINALIZACAO = "A mesa %s está aguardando a finalização da venda.";
    /**
     * Confirmation question with one %s. String.format with "12" gives "Confirma abertura da mesa
     * 12?".
     */
    public static final String MSG_CONFIRMA_ABERTURA = "Confirma abertura da mesa %s?";
    public static final String MSG_CONFIRMA_ABERTURA_CARTAO = "Confirma abertura do cartão %s?";
    /**
     * Here the %s names a table that is already open, and the question offers to join the tables
     * instead of opening a new one.
     */
    public static final String MSG_CONFIRMA_JUNTAR_MESAS = "A mesa %s está aberta, deseja juntar as mesas?";
    public static final String MSG_ABRIR_MESA_NULL = "Não foi possível abrir a mesa.";
    public static final String MSG_ABRIR_CARTAO_NULL = "Não foi possível abrir o cartão.";
    public static final String MSG_ABRINDO_MESA = "Abrindo a mesa.";
    public static final String MSG_ABRINDO_CARTAO = "Abrindo o cartão.";
    public static final String MSG_CONSULTANDO_SITUACAO_MESA = "Consultando situação da mesa";
    public static final String MSG_CONS_SITUACAO_MESA_NULL = "Não foi possível consultar a situação da mesa.";
    public static final String MSG_CONSULTANDO_SITUACAO_CARTAO = "Consultando situação do cartão";
    public static final String MSG_CONS_SITUACAO_CARTAO_NULL = "Não foi possível consultar a situação do cartão.";
    public static final String MSG_CONSULTANDO_ITENS_MESA = "Consultando itens da mesa";
    public static final String MSG_CONSULTANDO_ITENS_MESA_ERRO = "Ocorreu algum erro ao tentar consultar os itens da mesa.";
    public static final String MSG_ENVIA_PEDIDO_ERRO = "Ocorreu algum erro ao tentar enviar o pedido.";
    public static final String MSG_FINALIZA_VENDA_ERRO = "Ocorreu algum erro ao tentar finalizar a venda.";
    public static final String MSG_TRANSFERENCIA_MESA = "Transferindo mesa.";
    public static final String MSG_FECHANDO_MESA = "Fechando a mesa.";
    public static final String MSG_TRANSFERENCIA_OK = "Mesa transferida com sucesso";
    public static final String MSG_MESA_FECHADA_OK = "Mesa fechada com sucesso.";
    public static final String MSG_ENVIO_PEDIDO_ERRO = "Não foi possível enviar o pedido.";
    public static final String MSG_TOTALIZAR_MESA_NULL = "Não foi possível totalizar a mesa.";
    public static final String MSG_TOTALIZANDO_MESA = "Totalizando a mesa.";
    /**
     * Same text as MSG_FECHAMENTO_MESA_NAO_PERMITIDO. Both tell the user the operation is disabled
     * on this device and must be done at the cashier.
     */
    public static final String MSG_TRANSFERENCIA_MESA_NAO_PERMITIDA = "Não está habilitada essa operação nesse dispositivo. Solicite diretamente no caixa.";
    public static final String MSG_TRANSFERENCIA_MESA_NULL = "Não foi possível transferir a mesa.";
    public static final String MSG_NUMERO_CARTAO_INVALIDO = "Número de cartão inválido.";
    public static final String MSG_GERENCIADOR_NAO_CARREGADO = "O Gerenciador do DegustMobile não está carregado.";
    /**
     * Same text as MSG_RECEBIMENTO_PRE_VENDA_SEM_ITENS, while MSG_RECEBIMENTO_SEM_ITENS words the
     * empty pre-sale case differently.
     */
    public static final String MSG_PEDIDO_SEM_PRODUTOS = "Não há produtos no pedido.";
    public static final String MSG_MESA_SEM_CADASTRO = "Mesa não cadastrada.";
    // recebimento pre-venda
    public static final String MSG_RECEBIMENTO_PRE_VENDA_NULL = "Não foi possível recuperar o pedido da pré-venda.";
    public static final String MSG_RECEBIMENTO_PRE_VENDA_SEM_PEDIDOS = "Não existe nenhum pedido em aberto para listar.";
    public static final String MSG_RECEBIMENTO_PRE_VENDA_SEM_ITENS = "Não há produtos no pedido.";
    public static final String MSG_RECEBIMENTO_SEM_ITENS = "Não existe itens nessa pré-venda.";
    // pre venda
    public static final String MSG_DESTRAVA_CTRL_PRE_VENDA_NULL = "Não foi possível destravar o controle da pré-venda.";
    /**
     * Same "Processando..." text as MSG_PROCESSANDO and MSG_DESTRAVANDO_CARTAO. A separate field
     * lets the unlock progress text change on its own.
     */
    public static final String MSG_DESTRAVANDO_MESA = "Processando...";
    public static final String MSG_DESTRAVA_MESA_NULL = "Não foi possível destravar a mesa.";
    public static final String MSG_DESTRAVANDO_CARTAO = "Processando...";
    public static final String MSG_DESTRAVA_CARTAO_NULL = "Não foi possível destravar o cartão.";
    public static final String MSG_CONS_TRAVA_CTRL_PRE_VENDA_NULL = "Não foi possível verificar o status do controle da pré-venda.";
    /**
     * The wording covers both checking and locking, so the same text serves a failure in either
     * step.
     */
    public static final String MSG_CONS_TRAVA_MESA_NULL = "Não foi possível verificar / travar a mesa.";
    public static final String MSG_CONS_TRAVA_CARTAO_NULL = "Não foi possível verificar / travar o cartão.";
    // dtef
    public static final String MSG_DTEF_ATIVACAO_ERRO = "Erro ao tentar ativar o CNPJ.";
    public static final String MSG_DTEF_ATIVACAO_SUCESSO = "CNPJ ativado com sucesso.";
    /**
     * One prompt per DTEF setting (CNPJ, IP, port, https address, password), each meant for its
     * own empty input.
     */
    public static final String MSG_DTEF_DIGITE_CNPJ = "Por favor, digite o CNPJ a ser ativado no servidor DTEF.";
    public static final String MSG_DTEF_DIGITE_IP = "Por favor, digite o IP do servidor DTEF.";
    public static final String MSG_DTEF_DIGITE_PORTA = "Por favor, digite a porta do servidor DTEF.";
    public static final String MSG_DTEF_DIGITE_ENDERECO = "Por favor, digite o endereço https do servidor DTEF.";
    public static final String MSG_DTEF_DIGITE_SENHA = "Por favor, digite a senha do servidor DTEF.";
    /**
     * Names the payment app in quotes. The text has to be updated if that app's name changes.
     */
    public static final String MSG_DTEF_APP_PAGAMENTO_NAO_INSTALADA = "App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.";
    public static final String MSG_DTEF_REQUISICAO_INVALIDA = "Tipo de requisição inválida.";
    // dtef - pagamento
    public static final String MSG_DTEF_PAGAMENTO_CANCELADO = "Pagamento TEF cancelado.";
    /**
     * TEF payment outcomes come in pairs. Payment has cancelled and error texts, while
     * confirmation and cancellation below each have success and error texts.
     */
    public static final String MSG_DTEF_PAGAMENTO_ERRO = "Erro ao tentar realizar o pagamento TEF.";
    // dtef - confirmacao
    public static final String MSG_DTEF_CONFIRMACAO_SUCESSO = "Confirmação do pagamento TEF realizada com sucesso.";
    public static final String MSG_DTEF_CONFIRMACAO_ERRO = "Erro ao tentar confirmar o pagamento TEF.";
    // dtef - cancelamento
    public static final String MSG_DTEF_CANCELAMENTO_SUCESSO = "Cancelamento do pagamento TEF realizado com sucesso.";
    public static final String MSG_DTEF_CANCELAMENTO_ERRO = "Erro ao tentar cancelar o pagamento TEF.";

    // numero controle
    public static final String MSG_NUMERO_CONTROLE_DIGITE = "Por favor, digite o número de controle.";

    public static final String MSG_PAGAMENTO_FIDELIDADE_AUT = "Não foi possível remover pagamento de resgate.";
    // reshop
    public static final String MSG_RESHOP_OFFLINE = "RESHOP está OFFLINE. Se prosseguir, brindes e descontos não podem ser ativados!";
    /**
     * The three offline texts differ in effect. The first only warns that gifts and discounts will
     * be unavailable, this one says answering NÃO cancels the payment, and the third adds wrong
     * credentials as a cause.
     */
    public static final String MSG_RESHOP_OFFLINE_2 = "RESHOP está OFFLINE. É necessário conexão com reshop. Caso escolher a opção NÃO o pagamento será cancelado!";
    public static final String MSG_RESHOP_OFFLINE_3 = "RESHOP está OFFLINE ou as credenciais estão incorretas.";
    /**
     * A prefix ending in a colon and space, so returned text can be appended directly. For
     * example, adding "timeout" gives "Retorno Reshop: timeout".
     */
    public static final String MSG_RESHOP_RECEBIMENTO_ERRO = "Retorno Reshop: ";
    // venda cartao
    public static final String MSG_VENDA_CARTAO_NAO_DISPONIVEL = "A venda cartão não está disponível.";
    public static final String MSG_FECHATO_PARCIAL_MESA_NULL = "Não foi possível fechar a mesa.";
    public static final String MSG_FECHAMENTO_MESA_NAO_PERMITIDO = "Não está habilitada essa operação nesse dispositivo. Solicite diretamente no caixa.";
    public static final String MSG_PAPA_FILA_NAO_DISPONIVEL = "O papa-fila não está disponível.";
    public static final String MSG_CONTEM_COMPOSICAO = "Não é possível alterar a quantidade. Esta função está disponível apenas para itens sem adicionais.";
    public static final String MSG_PRODUTO_DESATIVADO = "Produto desabilitado para esse tipo de venda.";
    /**
     * The minimum amount is written into the sentence. Nothing here derives it from a value, so
     * the text changes only when this literal is edited.
     */
    public static final String MSG_QRLINX_VALOR_MINIMO = "O QR Linx tem um pagamento mínimo de R$ 0,50";
    public static final String MSG_PRODUTO_NAO_ENCONTRADO = "Produto não encontrado.";
    public static final String MSG_VENDA_MESA_NAO_DISPONIVEL = "A venda mesa não está disponível.";
    public static final String MSG_CONFIRMA_JUNCAO_CARTOES = "Confirma junção dos cartões?";
    public static final String MSG_JUNCAO_CARTOES_NULL = "Não foi possível juntar os cartões.";
    public static final String MSG_VERIFICANDO_ATUALIZACAO_CMS = "Verificando atualização CMS.";
    public static final String MSG_VERIFICANDO_VERSAO_APP = "Verificando versão do app";
    public static final String MSG_JUNCAO_OK = "Junção realizada com sucesso";
    public static final String MSG_PEDIDO_SEM_VALOR = "Produto(s) lançado(s) com valor inválido, não será possível prosseguir com essa venda";
    public static final String MSG_JUNCAO_CARTOES = "Juntando cartões.";
    public static final String MSG_PRODUTO_ACOMPANHAMENTO = "Lançamento não permitido, pois o produto é acompanhamento";
    // pop up
    public static final String MSG_INFORMAR_CPF_PEDE_PRONTO = "Foi identificado pagamento com pede pronto e não possui CPF para a venda. É obrigatório informar um CPF para aprovação do pagamento do Pede Pronto. Deseja informar?";
    // combinação de itens
    public static String HTML_ATENDENTE_COMBINACAO_INICIAL = "Selecione os produtos que deseja combinar.";
    /**
     * The HTML_ fields from here on are not final and hold plain sentences. They are mutable
     * shared state read at use time, not inlined constants.
     */
    public static String HTML_ATENDENTE_COMBINACAO_CONTINUACAO = "Selecione mais itens para combinação, ou toque Confirmar para adicionar ao pedido.";
    /**
     * Shown once the combination limit is reached. Like the continuation text, it points the user
     * to Confirmar.
     */
    public static String HTML_ATENDENTE_COMBINACAO_FINAL = "O limite de itens de combinação foi alcançado. Clique em Confirmar para finalizar a combinação.";
    public static String HTML_ATENDENTE_COMBINACAO_VIEW = "Selecione um produto para remover da combinação deste produto.";
    public static String HTML_ATENDENTE_COMBINACAO_VIEW_EMPTY = "Nenhum item foi adicionado a composição deste produto ainda.";
    /**
     * Single-word labels that mark an option as required or optional.
     */
    public static String HTML_VO_OBRIGATORIO = "Obrigatório";
    public static String HTML_VO_OPCIONAL = "Opcional";
    public static final String MSG_ERROR_GET_UNIQUE_IDENTIFIER = "Erro ao recuperar Código Identificador Único.";
    public static final String MSG_ERROR_GET_HABILITAR_CARTAO = "Erro ao verificar se deve habilitar venda cartão";
    /**
     * Covers a failed exchange with Reshop and says the sale continues without its discounts. The
     * next line covers having no internet at all.
     */
    public static final String MSG_FALHA_COMUNICACAO_RESHOP = "Ocorreu uma falha ao tentar se comunicar com o reshop, sua venda estará sem descontos de Reshop";
    public static final String MSG_SEM_CONEXAO_RESHOP = "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.";
}
