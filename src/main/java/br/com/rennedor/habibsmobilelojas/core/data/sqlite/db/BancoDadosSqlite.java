/*
 * Opens the local SQLite file DB_DEGUST_SQLITE through SQLiteOpenHelper and defines five tables.
 * Two are product tables with identical columns; the others hold table items of a sale being paid,
 * Reshop finalization items, and the campaigns attached to them. onCreate runs when the file
 * doesn't exist yet. onUpgrade runs when VERSION exceeds the stored version; it drops the five
 * tables and calls onCreate, so an upgrade discards every stored row. Table names are public
 * static fields that callers can reference.
 */
package br.com.rennedor.habibsmobilelojas.core.data.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BancoDadosSqlite extends SQLiteOpenHelper {

    /**
     * This is the file name given to SQLiteOpenHelper. Changing it opens a different, empty
     * database instead of renaming the existing file.
     */
    public static String NOME_DB = "DB_DEGUST_SQLITE";
    public static String TABELA_PRODUTOS_SEM_CATEGORIA = "ProdutosSemCategoria";
    public static String TABELA_GERAIS_PRO_RESHOP = "ProdutosGeraisProReshop";
    public static String TABELA_MESA_EM_PAGAMENTO_ITEM_MESA = "MesaEmPagamentoItemMesa";
    public static String TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP = "MesaEmPagamentoFinalizarVendaItemReshop";
    public static String TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP_CAMPANHAS_RESHOP = "MesaEmPagamentoFinalizarVendaItemReshopCampanhasReshop";


    /**
     * This schema version is handed to SQLiteOpenHelper, and raising it makes existing installs
     * run onUpgrade. If it is set below the version already stored, the helper's default downgrade
     * handling throws when the database is opened.
     */
    public static int VERSION = 1;

    /**
     * A null CursorFactory means default cursors. The file isn't opened until getWritableDatabase
     * or getReadableDatabase is first called.
     */
    public BancoDadosSqlite(Context context){
        super(context, NOME_DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Most columns are TEXT, including prices such as valor and valorPO, so values stored as
        // strings compare and sort lexically. codigo is the primary key, so no two rows in this
        // table can share a code.
        String cadastroProdutosSemCategoria ="CREATE TABLE IF NOT EXISTS " +TABELA_PRODUTOS_SEM_CATEGORIA+
                "(codigo TEXT NOT NULL PRIMARY KEY, nivel TEXT, descricao TEXT, "
                + "descricaoDet TEXT, descricaoNivel TEXT, unidade TEXT, "
                + "DPICodigo TEXT, prioridade TEXT, TRPCodigo TEXT, "
                + "composicao TEXT, combinacao TEXT, valor TEXT, "
                + "valorPO TEXT, codigoPrincipal TEXT, acompanhamento TEXT, "
                + "obsObrigatoria TEXT, imagem TEXT, imagemVersao TEXT, "
                + "emEspera TEXT, compAutomaticamente TEXT, qtdeFracionada TEXT, "
                + "numeroDoLancamento NUMERIC, numeroDoLancamentoAux NUMERIC, vitProdResgReshop TEXT, "
                + "qtdeReshopTela REAL, vitUnicoBrinde TEXT, vitCampBrindeAtivada NUMERIC, "
                + "vitVlrDesctoReshop REAL, vitVlrPontoResgReshop NUMERIC, valorPontosReshop REAL, "
                + "codCampanhaReshop TEXT, nomeCampanhaReshop TEXT, descCampanhaReshop TEXT, "
                + "considerarTxDeServico TEXT, produtoCupom NUMERIC, nsu TEXT, "
                + "qtdMaximaCupom NUMERIC, idCampanhaOpcional NUMERIC, auxiliarCampanhaOpcional NUMERIC);";

        // The column list matches the uncategorized product table exactly, so one ProductModel row
        // shape fits both. A column added to one table must be added to the other for that to
        // hold.
        String cadastraGeraisProReshop = "CREATE TABLE IF NOT EXISTS "+TABELA_GERAIS_PRO_RESHOP+
                "(codigo TEXT NOT NULL PRIMARY KEY, nivel TEXT, descricao TEXT, "
                + "descricaoDet TEXT, descricaoNivel TEXT, unidade TEXT, "
                + "DPICodigo TEXT, prioridade TEXT, TRPCodigo TEXT, "
                + "composicao TEXT, combinacao TEXT, valor TEXT, "
                + "valorPO TEXT, codigoPrincipal TEXT, acompanhamento TEXT, "
                + "obsObrigatoria TEXT, imagem TEXT, imagemVersao TEXT, "
                + "emEspera TEXT, compAutomaticamente TEXT, qtdeFracionada TEXT, "
                + "numeroDoLancamento NUMERIC, numeroDoLancamentoAux NUMERIC, vitProdResgReshop TEXT, "
                + "qtdeReshopTela REAL, vitUnicoBrinde TEXT, vitCampBrindeAtivada NUMERIC, "
                + "vitVlrDesctoReshop REAL, vitVlrPontoResgReshop NUMERIC, valorPontosReshop REAL, "
                + "codCampanhaReshop TEXT, nomeCampanhaReshop TEXT, descCampanhaReshop TEXT, "
                + "considerarTxDeServico TEXT, produtoCupom NUMERIC, nsu TEXT, "
                + "qtdMaximaCupom NUMERIC, idCampanhaOpcional NUMERIC, auxiliarCampanhaOpcional NUMERIC);";

        // item_mesa_id, declared INTEGER PRIMARY KEY, aliases SQLite's rowid, so an insert that
        // omits it gets the next rowid.
        String cadastroDeItemMesa = "CREATE TABLE IF NOT EXISTS "+TABELA_MESA_EM_PAGAMENTO_ITEM_MESA+ "" +
                "(item_mesa_id INTEGER NOT NULL PRIMARY KEY, " +
                "Lancamento TEXT, " +
                "Codigo TEXT, " +
                "Descricao TEXT, " +
                "Unidade TEXT, " +
                "Valor TEXT, " +
                "Quantidade TEXT, " +
                "Total TEXT, " +
                "SubTotal REAL, " +
                "VlrDesctoReshop REAL, " +
                "ProdResgReshop TEXT, " +
                "VlrPontoResgReshop INTEGER, " +
                "VirNumLanctoPrincipal TEXT, " +
                "VlrUnit TEXT, " +
                "HoraLanctoItem TEXT, " +
                "valorTotalDescontoSemReshop REAL, " +
                "NsuReshop TEXT, " +
                "Origem TEXT, " +
                "UnicoBrinde TEXT, " +
                "VitVrlDesctAuto REAL, " +
                "qtFchtoParcial INTEGER, " +
                "vlrItemParcial REAL, " +
                "qtPaga INTEGER);";

        // numlancto also aliases the rowid. CampanhasReshop is stored as a single INTEGER column.
        String cadastroFinalizarVendaItemReshop ="CREATE TABLE IF NOT EXISTS " +TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP+ "" +
                "(numlancto INTEGER NOT NULL PRIMARY KEY, " +
                        "produto INTEGER, " +
                        "vitVlrDesctoReshop REAL, " +
                        "valorSubTotal REAL, " +
                        "numLanctoPrincipal INTEGER, " +
                        "codigoComboPai INTEGER, " +
                        "valorTotalVO REAL, " +
                        "qrLinx INTEGER, " +
                        "CampanhasReshop INTEGER);";

        // campanha_id has no NOT NULL, so inserting null lets SQLite assign it.
        // finalizar_venda_item_id and finalizar_venda_id have no FOREIGN KEY clause, so SQLite
        // doesn't check them against the other tables.
        String cadastroFinalizarVendaItemReshopCampanha = "CREATE TABLE IF NOT EXISTS " +TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP_CAMPANHAS_RESHOP+
                "(campanha_id INTEGER PRIMARY KEY,"+
                   "finalizar_venda_item_id INTEGER,"+
                    "codigo INTEGER,"+
                    "nome TEXT,"+
                    "descricao TEXT,"+
                    "categoria INTEGER,"+
                    "desconto REAL,"+
                    "qrlinx INTEGER,"+
                    "pedePronto INTEGER,"+
                    "categoriaCampanha TEXT,"+
                    "finalizar_venda_id INTEGER);";


        // If one statement throws, the statements after it in this block don't run, and the
        // exception doesn't reach the caller.
        try {
            db.execSQL(cadastroProdutosSemCategoria);
            db.execSQL(cadastraGeraisProReshop);
            db.execSQL(cadastroDeItemMesa);
            db.execSQL(cadastroFinalizarVendaItemReshop);
            db.execSQL(cadastroFinalizarVendaItemReshopCampanha);
        } catch (Exception e){

        }

    }

    /**
     * The old and new versions, i and j, are never read, so every upgrade path takes the same
     * drop-and-recreate steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int j) {

        String limparTabelaProSemCat = " DROP TABLE IF EXISTS "+TABELA_PRODUTOS_SEM_CATEGORIA+";";
        String limparTabelaProGerais = " DROP TABLE IF EXISTS "+TABELA_GERAIS_PRO_RESHOP+";";
        String limparTabelaItemMesa = " DROP TABLE IF EXISTS "+TABELA_MESA_EM_PAGAMENTO_ITEM_MESA+";";
        String limparTabelaFinalizarVendaItemReshop = " DROP TABLE IF EXISTS "+TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP+";";
        String limparTabelaFinalizarVendaItemReshopCampanha = " DROP TABLE IF EXISTS "+TABELA_MESA_EM_PAGAMENTO_FINALIZAR_VENDA_ITEM_RESHOP_CAMPANHAS_RESHOP+";";

        try {
            db.execSQL(limparTabelaProSemCat);
            db.execSQL(limparTabelaProGerais);
            db.execSQL(limparTabelaItemMesa);
            db.execSQL(limparTabelaFinalizarVendaItemReshop);
            db.execSQL(limparTabelaFinalizarVendaItemReshopCampanha);

            // Recreation comes after the drops; otherwise CREATE TABLE IF NOT EXISTS would keep
            // the old-shaped tables and skip the current definitions.
            onCreate(db);

        }catch (Exception e){

        }
    }
}
