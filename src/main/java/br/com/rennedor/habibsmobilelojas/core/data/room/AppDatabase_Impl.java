/*
 * Defines the SQLite schema behind AppDatabase and connects it to Room. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates ten entity tables at schema version
 * 1, then passes that callback to the SupportSQLiteOpenHelper factory from the builder
 * configuration. When a connection opens, onOpen stores the handle in mDatabase and initialises
 * the invalidation tracker. The tracker's table list in createInvalidationTracker has to name the
 * same ten tables so observers learn of writes. clearAllTables empties all ten tables in one
 * transaction and then compacts the file, and the two DAO accessors each build one shared instance
 * on first use, guarded by a volatile field and a lock on this database object.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import br.com.rennedor.habibsmobilelojas.core.data.room.dao.CampanhasReshopAtivasDAO;
import br.com.rennedor.habibsmobilelojas.core.data.room.dao.CampanhasReshopAtivasDAO_Impl;
import br.com.rennedor.habibsmobilelojas.core.data.room.dao.DadosParaVendaMesaDAO;
import br.com.rennedor.habibsmobilelojas.core.data.room.dao.DadosParaVendaMesaDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's builder finds this subclass of AppDatabase by the _Impl suffix, and every table, hash and
 * DAO wiring for the database lives here. The suppressed warnings cover the unchecked generic
 * collections and deprecated Room members such as mCallbacks that the class touches.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until DadosParaVendaMesaDAO() first runs, then holds the one instance for the life of
  // this database object. volatile makes a thread that sees a non-null value in the accessor's
  // unlocked check also see the fully constructed object, not a half-built one.
  private volatile DadosParaVendaMesaDAO _dadosParaVendaMesaDAO;

  // Same lazy, single-instance rule as the field above, serving CampanhasReshopAtivasDAO(). Both
  // fields share the lock on this object when they are first filled.
  private volatile CampanhasReshopAtivasDAO _campanhasReshopAtivasDAO;

  // Room calls this while it initialises the database and keeps the returned helper. The file
  // itself is only opened later, on the first getWritableDatabase or getReadableDatabase, and that
  // is when the delegate methods below run.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) fixes the schema version at 1. A file at another version goes through
    // migrations, or through dropAllTables followed by createAllTables when destructive fallback
    // is enabled; otherwise Room refuses to open it. The two strings passed after the delegate are
    // the identity hash and the legacy hash that RoomOpenHelper compares with the value stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // idCampanha is an INTEGER PRIMARY KEY without NOT NULL, so inserting null lets SQLite
        // assign the key, and AUTOINCREMENT means a deleted id is never handed out again.
        // DadosParaVendaMesaId here is a plain column with no foreign-key clause, so rows here
        // stay when the matching DadosParaVendaMesaModelRoom row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CampanhasReshopAtivasModelRoom` (`idCampanha` INTEGER PRIMARY KEY AUTOINCREMENT, `tipoFinalizador` INTEGER, `DadosParaVendaMesaId` INTEGER)");
        // Of the auto-increment tables, only this one declares its key NOT NULL, and the notNull
        // true in its validation entry depends on that. The fourteen columns are REAL or INTEGER
        // only, with no TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DadosParaVendaMesaModelRoom` (`DadosParaVendaMesaId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mesaTotalProdutosVendidos` REAL, `mesaTotalProdutosVendidosParaTaxaServico` REAL, `subtotal` REAL, `funcaoVendaMesa` INTEGER, `taxaServicoPeloPagamento` INTEGER, `funcaoVendaCartao` INTEGER, `mesaDesconto` REAL, `funcaoPapaFila` INTEGER, `vendaEmFinalizacao` INTEGER, `descontoAutorizado` INTEGER, `funcaoRecebimentoPreVenda` INTEGER, `mesaTaxaServico` REAL, `mesa` INTEGER)");
        // Forty-seven columns, and every one except the key accepts null, so a row can be stored
        // with any subset of its values filled in. Codigo is an ordinary INTEGER column here and
        // is not unique, unlike the TEXT Codigo that is the key of ItensPapaFilaModelRoom.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FinalizadorModelRoom` (`FinalizadorId` INTEGER PRIMARY KEY AUTOINCREMENT, `Codigo` INTEGER, `Nome` TEXT, `CVale` TEXT, `EmitCVale` TEXT, `TEF` TEXT, `Tecban` TEXT, `Debito` TEXT, `AutGerente` TEXT, `RedeTEF` TEXT, `DadosAdicionais` TEXT, `TipoTEF` TEXT, `ValidarTicket` TEXT, `ValCodigo` INTEGER, `TipoEletronico` TEXT, `BDCCodigo` INTEGER, `FNFCodigo` INTEGER, `Prioridade` INTEGER, `ADMCodigo` INTEGER, `BNDCodigo` INTEGER, `Valor` REAL, `Desconto` REAL, `DtefDataFiscal` TEXT, `DtefNSU` TEXT, `DtefCodigoAutorizacao` TEXT, `DtefNumeroParcelas` TEXT, `DtefNSURede` TEXT, `DtefCNPJRede` TEXT, `DtefNumeroCartao` TEXT, `DtefCodigoBandeira` TEXT, `DtefTipoOperacao` TEXT, `DtefNomeRede` TEXT, `DtefCodigoBandeiraSefaz` TEXT, `DtefNomePortadorCartao` TEXT, `DtefValidadeCartao` TEXT, `DtefComprovanteReduzido` TEXT, `QRLinxPayment_id` TEXT, `QRLinxWallet_trading_name` TEXT, `QRLinxPayment_method` TEXT, `QRLinxTransaction_id` TEXT, `QRLinxDate_time` TEXT, `DtefConfirmado` INTEGER, `QRLinxConfirmado` INTEGER, `token` TEXT, `idPagamento` TEXT, `tid` TEXT, `paymentId` TEXT)");
        // idCampanha repeats the key name of CampanhasReshopAtivasModelRoom but carries no
        // constraint. Whether an item row points at an existing campaign row depends only on the
        // values written.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemCampanhaAtivadaReshopModelRoom` (`ItemCampanhaAtivadaReshopId` INTEGER PRIMARY KEY AUTOINCREMENT, `Item` TEXT, `valorUnitario` REAL, `valorDescontoItem` REAL, `eanSku` TEXT, `codigoProduto` TEXT, `codigoSku` TEXT, `qtde` INTEGER, `valorOriginal` REAL, `descontoOriginal` REAL, `valorTotalDescontoItem` REAL, `result` INTEGER, `message` TEXT, `isException` INTEGER, `idCampanha` INTEGER, `nomeCampanha` TEXT)");
        // The only table whose key is caller-supplied. Codigo is TEXT, declared NOT NULL, with no
        // AUTOINCREMENT, so every row needs a distinct non-null Codigo, and a duplicate is
        // resolved by the conflict strategy of the insert that writes it. Valor, Quantidade and
        // Total are TEXT, so SQL comparisons and ORDER BY on them are textual: '10' sorts before
        // '9'.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItensPapaFilaModelRoom` (`Codigo` TEXT NOT NULL, `Lancamento` TEXT, `Descricao` TEXT, `Unidade` TEXT, `Valor` TEXT, `Quantidade` TEXT, `Total` TEXT, `SubTotal` REAL, `VlrDesctoReshop` REAL, `ProdResgReshop` TEXT, `VlrPontoResgReshop` INTEGER, `VirNumLanctoPrincipal` TEXT, `VlrUnit` TEXT, `UnicoBrinde` TEXT, `valorTotalDescontoSemReshop` REAL, PRIMARY KEY(`Codigo`))");
        // Eight columns with a nullable auto-increment key. No column here is linked to the
        // pre-sale return table below by any constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecebimentoPreVendaModelRoom` (`recebimentoPreVendaId` INTEGER PRIMARY KEY AUTOINCREMENT, `codigoPedido` INTEGER, `retorno` INTEGER, `alteracaoRecebimento` INTEGER, `mensagemErro` TEXT, `existeVO` INTEGER, `existReshop` INTEGER, `itensExcluidos` TEXT)");
        // Retorno is the only non-key NOT NULL column in the schema, so an insert that leaves it
        // null fails with a constraint error. VlrDesctoReshop is TEXT here, while a column of the
        // same name is REAL in ItensPapaFilaModelRoom.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecebimentoPreVendaRetornoModelRoom` (`RecebimentoPreVendaRetornoId` INTEGER PRIMARY KEY AUTOINCREMENT, `Retorno` INTEGER NOT NULL, `MensagemErro` TEXT, `MesaExiste` INTEGER, `GerenciadorAtivo` INTEGER, `SituacaoMesa` TEXT, `TotalProdutosVendidos` REAL, `TotalCredito` REAL, `QuantidadeClientesMesa` INTEGER, `QuantidadeItensLancados` INTEGER, `VersaoDados` INTEGER, `VersaoDadosProdutoIndisponivel` INTEGER, `VersaoDadosProdutoAlterado` INTEGER, `DiaAbertoStatus` INTEGER, `DiaAbertoData` TEXT, `CpfCnpjReshop` TEXT, `TotalPontosRegatadosReshop` REAL, `Unico` TEXT, `UnicoTransacao` TEXT, `VlrDesctoReshop` TEXT, `UnicoPromoCode` TEXT, `UnicoValResg` TEXT, `CpfCnpj` TEXT, `vendaAA` INTEGER)");
        // Twenty-eight columns whose mixed-case names, such as pVINUMLANCTO, are stored exactly as
        // written. SQL matches them case-insensitively, but the validation map keys are plain Java
        // strings and must repeat this exact spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RetornoConsItensPreVendaModelRoom` (`retornoConsItensPreVendaId` INTEGER PRIMARY KEY AUTOINCREMENT, `pVINUMLANCTO` INTEGER, `pROCODIGO` INTEGER, `pNINIVEL` INTEGER, `pVIQTDE` INTEGER, `pVIVALOR` REAL, `pVIVALORPO` REAL, `pVICOMBINADO` INTEGER, `pVIIMPR` TEXT, `pROPDESCRICAO` TEXT, `pROUNIDADE` TEXT, `pVINUMLANCTOPRINCIPAL` INTEGER, `pVINUMLANCTO1` INTEGER, `cOPCODIGO` INTEGER, `pROQTDEFRACIONADA` TEXT, `pRPCODIGO` INTEGER, `pPISEQ` INTEGER, `pPOSEQ` INTEGER, `pVIORIGEM` TEXT, `dESCONTO` REAL, `pVIUNICOBRINDE` TEXT, `pVIVLRDESCTORESHOP` REAL, `pVIPRODRESGRESHOP` TEXT, `pVIVLRPONTORESGRESHOP` INTEGER, `total` REAL, `PVI_CANCELADO` TEXT, `pPRODUTOINCLUIDO` INTEGER, `pVINUMLANCTOCOPIA` INTEGER)");
        // Twenty columns, all nullable except through the key. Retorno here accepts null, unlike
        // the Retorno column in RecebimentoPreVendaRetornoModelRoom.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VendaCartaoRetornoModelRoom` (`VendaCartaoRetornoId` INTEGER PRIMARY KEY AUTOINCREMENT, `Cartao` TEXT, `Retorno` INTEGER, `MensagemErro` TEXT, `CartaoExiste` INTEGER, `GerenciadorAtivo` INTEGER, `SituacaoCartao` TEXT, `TotalProdutosVendidos` REAL, `TotalCredito` REAL, `QuantidadeClientesCartao` INTEGER, `QuantidadeItensLancados` INTEGER, `InfoAdic` TEXT, `JuntouCartao` TEXT, `Inativo` INTEGER, `CartaoPrincipal` INTEGER, `VersaoDados` INTEGER, `VersaoDadosProdutoIndisponivel` INTEGER, `VersaoDadosProdutoAlterado` INTEGER, `DiaAbertoStatus` INTEGER, `DiaAbertoData` TEXT)");
        // Shares many column names with RecebimentoPreVendaRetornoModelRoom but not its NOT NULL
        // on Retorno. It adds two TEXT columns found in no other table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VendaMesaRetornoModelRoom` (`VendaMesaRetornoId` INTEGER PRIMARY KEY AUTOINCREMENT, `Retorno` INTEGER, `MensagemErro` TEXT, `MesaExiste` INTEGER, `GerenciadorAtivo` INTEGER, `SituacaoMesa` TEXT, `TotalProdutosVendidos` REAL, `TotalCredito` REAL, `QuantidadeClientesMesa` INTEGER, `QuantidadeItensLancados` INTEGER, `VersaoDados` INTEGER, `VersaoDadosProdutoIndisponivel` INTEGER, `VersaoDadosProdutoAlterado` INTEGER, `DiaAbertoStatus` INTEGER, `DiaAbertoData` TEXT, `CpfCnpjReshop` TEXT, `TotalPontosRegatadosReshop` REAL, `CaminhoConferenciaMesaMobile` TEXT, `MsgErro` TEXT)");
        // Holds the schema identity hash. It is absent from dropAllTables, clearAllTables and the
        // invalidation tracker, so it survives all three, and writes to it never notify observers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, however often this runs. The hash
        // written here must equal the first string passed after the delegate, or the next open
        // reports a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eab5cafc8765e1f34d48b79521251c37')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Each DROP uses IF EXISTS, so a file where a table was never created or was already
        // removed does not abort the sequence halfway.
        _db.execSQL("DROP TABLE IF EXISTS `CampanhasReshopAtivasModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `DadosParaVendaMesaModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `FinalizadorModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `ItemCampanhaAtivadaReshopModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `ItensPapaFilaModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `RecebimentoPreVendaModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `RecebimentoPreVendaRetornoModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `RetornoConsItensPreVendaModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `VendaCartaoRetornoModelRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `VendaMesaRetornoModelRoom`");
        // mCallbacks holds the callbacks registered on the builder and can be null, which the
        // check guards against. They are told only after all drops have finished, so none of them
        // sees a half-dropped schema.
        if (mCallbacks != null) {
          // The size is read once and callbacks run in list order. A callback that adds to the
          // list while this loop runs is not reached in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each callback receives the same connection that created the tables, within the open
            // sequence, before onOpen.
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before anything else so that RoomDatabase, which reads mDatabase to tell
        // whether the database is open, treats it as open while the tracker starts and the
        // callbacks run.
        mDatabase = _db;
        // Prepares the InvalidationTracker's state on this connection for the tables listed in
        // createInvalidationTracker. Doing this before the callbacks means writes they make can
        // already be tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run last, with the handle stored and tracking ready, in registration
            // order.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 3 is the column count. Each Column takes the name, the declared type,
        // notNull, the primary-key position (1 for the sole key column, 0 otherwise) and a default
        // value; null matches the CREATE statements, which have no DEFAULT clauses.
        final HashMap<String, TableInfo.Column> _columnsCampanhasReshopAtivasModelRoom = new HashMap<String, TableInfo.Column>(3);
        // notNull false with key position 1 mirrors INTEGER PRIMARY KEY AUTOINCREMENT without NOT
        // NULL. Adding NOT NULL to the CREATE statement without turning this into true makes the
        // table read back differently and validation fail.
        _columnsCampanhasReshopAtivasModelRoom.put("idCampanha", new TableInfo.Column("idCampanha", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampanhasReshopAtivasModelRoom.put("tipoFinalizador", new TableInfo.Column("tipoFinalizador", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampanhasReshopAtivasModelRoom.put("DadosParaVendaMesaId", new TableInfo.Column("DadosParaVendaMesaId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the CREATE statement declares no foreign keys or indices.
        // The table read from the file is expected to have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCampanhasReshopAtivasModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCampanhasReshopAtivasModelRoom = new HashSet<TableInfo.Index>(0);
        // The expected description, built from the entity's declared columns, is compared against
        // what the file reports next.
        final TableInfo _infoCampanhasReshopAtivasModelRoom = new TableInfo("CampanhasReshopAtivasModelRoom", _columnsCampanhasReshopAtivasModelRoom, _foreignKeysCampanhasReshopAtivasModelRoom, _indicesCampanhasReshopAtivasModelRoom);
        final TableInfo _existingCampanhasReshopAtivasModelRoom = TableInfo.read(_db, "CampanhasReshopAtivasModelRoom");
        // equals compares the table name, the column map, foreign keys and indices. Column order
        // does not matter because maps compare by key, but a renamed, retyped or added column
        // does.
        if (!_infoCampanhasReshopAtivasModelRoom.equals(_existingCampanhasReshopAtivasModelRoom)) {
          // The message starts with the table name and its entity class, then prints both
          // descriptions so the differing column can be found by comparing Expected with Found.
          return new RoomOpenHelper.ValidationResult(false, "CampanhasReshopAtivasModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.CampanhasReshopAtivasModelRoom).\n"
                  + " Expected:\n" + _infoCampanhasReshopAtivasModelRoom + "\n"
                  + " Found:\n" + _existingCampanhasReshopAtivasModelRoom);
        }
        // Fourteen columns, checked the same way. The key's notNull true below has to stay paired
        // with the NOT NULL in createAllTables; if one is changed without the other, opening fails
        // here.
        final HashMap<String, TableInfo.Column> _columnsDadosParaVendaMesaModelRoom = new HashMap<String, TableInfo.Column>(14);
        // Position 1 marks DadosParaVendaMesaId as the table's only key column, and notNull true
        // follows from the declared NOT NULL.
        _columnsDadosParaVendaMesaModelRoom.put("DadosParaVendaMesaId", new TableInfo.Column("DadosParaVendaMesaId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("mesaTotalProdutosVendidos", new TableInfo.Column("mesaTotalProdutosVendidos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("mesaTotalProdutosVendidosParaTaxaServico", new TableInfo.Column("mesaTotalProdutosVendidosParaTaxaServico", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("subtotal", new TableInfo.Column("subtotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("funcaoVendaMesa", new TableInfo.Column("funcaoVendaMesa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("taxaServicoPeloPagamento", new TableInfo.Column("taxaServicoPeloPagamento", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("funcaoVendaCartao", new TableInfo.Column("funcaoVendaCartao", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("mesaDesconto", new TableInfo.Column("mesaDesconto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("funcaoPapaFila", new TableInfo.Column("funcaoPapaFila", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("vendaEmFinalizacao", new TableInfo.Column("vendaEmFinalizacao", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("descontoAutorizado", new TableInfo.Column("descontoAutorizado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("funcaoRecebimentoPreVenda", new TableInfo.Column("funcaoRecebimentoPreVenda", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("mesaTaxaServico", new TableInfo.Column("mesaTaxaServico", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDadosParaVendaMesaModelRoom.put("mesa", new TableInfo.Column("mesa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDadosParaVendaMesaModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDadosParaVendaMesaModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDadosParaVendaMesaModelRoom = new TableInfo("DadosParaVendaMesaModelRoom", _columnsDadosParaVendaMesaModelRoom, _foreignKeysDadosParaVendaMesaModelRoom, _indicesDadosParaVendaMesaModelRoom);
        // Read from the open file as it stands, which after a migration reflects whatever the
        // migration steps produced.
        final TableInfo _existingDadosParaVendaMesaModelRoom = TableInfo.read(_db, "DadosParaVendaMesaModelRoom");
        if (!_infoDadosParaVendaMesaModelRoom.equals(_existingDadosParaVendaMesaModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "DadosParaVendaMesaModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoom).\n"
                  + " Expected:\n" + _infoDadosParaVendaMesaModelRoom + "\n"
                  + " Found:\n" + _existingDadosParaVendaMesaModelRoom);
        }
        // Forty-seven columns, matching the capacity and the CREATE statement one for one. A
        // column added to the entity and to createAllTables must also appear here, or the two
        // descriptions differ.
        final HashMap<String, TableInfo.Column> _columnsFinalizadorModelRoom = new HashMap<String, TableInfo.Column>(47);
        _columnsFinalizadorModelRoom.put("FinalizadorId", new TableInfo.Column("FinalizadorId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("Codigo", new TableInfo.Column("Codigo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("Nome", new TableInfo.Column("Nome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("CVale", new TableInfo.Column("CVale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("EmitCVale", new TableInfo.Column("EmitCVale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("TEF", new TableInfo.Column("TEF", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("Tecban", new TableInfo.Column("Tecban", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("Debito", new TableInfo.Column("Debito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("AutGerente", new TableInfo.Column("AutGerente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("RedeTEF", new TableInfo.Column("RedeTEF", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DadosAdicionais", new TableInfo.Column("DadosAdicionais", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("TipoTEF", new TableInfo.Column("TipoTEF", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("ValidarTicket", new TableInfo.Column("ValidarTicket", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("ValCodigo", new TableInfo.Column("ValCodigo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("TipoEletronico", new TableInfo.Column("TipoEletronico", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("BDCCodigo", new TableInfo.Column("BDCCodigo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("FNFCodigo", new TableInfo.Column("FNFCodigo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("Prioridade", new TableInfo.Column("Prioridade", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("ADMCodigo", new TableInfo.Column("ADMCodigo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("BNDCodigo", new TableInfo.Column("BNDCodigo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("Valor", new TableInfo.Column("Valor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("Desconto", new TableInfo.Column("Desconto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From here on, the Dtef-prefixed columns and the columns after them are TEXT, except the
        // two Confirmado columns further down.
        _columnsFinalizadorModelRoom.put("DtefDataFiscal", new TableInfo.Column("DtefDataFiscal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefNSU", new TableInfo.Column("DtefNSU", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefCodigoAutorizacao", new TableInfo.Column("DtefCodigoAutorizacao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefNumeroParcelas", new TableInfo.Column("DtefNumeroParcelas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefNSURede", new TableInfo.Column("DtefNSURede", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefCNPJRede", new TableInfo.Column("DtefCNPJRede", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefNumeroCartao", new TableInfo.Column("DtefNumeroCartao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefCodigoBandeira", new TableInfo.Column("DtefCodigoBandeira", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefTipoOperacao", new TableInfo.Column("DtefTipoOperacao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefNomeRede", new TableInfo.Column("DtefNomeRede", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefCodigoBandeiraSefaz", new TableInfo.Column("DtefCodigoBandeiraSefaz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefNomePortadorCartao", new TableInfo.Column("DtefNomePortadorCartao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefValidadeCartao", new TableInfo.Column("DtefValidadeCartao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("DtefComprovanteReduzido", new TableInfo.Column("DtefComprovanteReduzido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("QRLinxPayment_id", new TableInfo.Column("QRLinxPayment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("QRLinxWallet_trading_name", new TableInfo.Column("QRLinxWallet_trading_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("QRLinxPayment_method", new TableInfo.Column("QRLinxPayment_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("QRLinxTransaction_id", new TableInfo.Column("QRLinxTransaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("QRLinxDate_time", new TableInfo.Column("QRLinxDate_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // DtefConfirmado and the Confirmado column after it are the only INTEGER columns in the
        // payment-detail group, so each must keep INTEGER in both places.
        _columnsFinalizadorModelRoom.put("DtefConfirmado", new TableInfo.Column("DtefConfirmado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("QRLinxConfirmado", new TableInfo.Column("QRLinxConfirmado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("idPagamento", new TableInfo.Column("idPagamento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinalizadorModelRoom.put("paymentId", new TableInfo.Column("paymentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFinalizadorModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFinalizadorModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFinalizadorModelRoom = new TableInfo("FinalizadorModelRoom", _columnsFinalizadorModelRoom, _foreignKeysFinalizadorModelRoom, _indicesFinalizadorModelRoom);
        // Compared against the file's real table, where forty-seven nullable columns plus the key
        // must match exactly.
        final TableInfo _existingFinalizadorModelRoom = TableInfo.read(_db, "FinalizadorModelRoom");
        if (!_infoFinalizadorModelRoom.equals(_existingFinalizadorModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "FinalizadorModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.FinalizadorModelRoom).\n"
                  + " Expected:\n" + _infoFinalizadorModelRoom + "\n"
                  + " Found:\n" + _existingFinalizadorModelRoom);
        }
        // Sixteen columns, including a nullable auto-increment key and a plain idCampanha column.
        final HashMap<String, TableInfo.Column> _columnsItemCampanhaAtivadaReshopModelRoom = new HashMap<String, TableInfo.Column>(16);
        _columnsItemCampanhaAtivadaReshopModelRoom.put("ItemCampanhaAtivadaReshopId", new TableInfo.Column("ItemCampanhaAtivadaReshopId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("Item", new TableInfo.Column("Item", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("valorUnitario", new TableInfo.Column("valorUnitario", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("valorDescontoItem", new TableInfo.Column("valorDescontoItem", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("eanSku", new TableInfo.Column("eanSku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("codigoProduto", new TableInfo.Column("codigoProduto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("codigoSku", new TableInfo.Column("codigoSku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("qtde", new TableInfo.Column("qtde", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("valorOriginal", new TableInfo.Column("valorOriginal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("descontoOriginal", new TableInfo.Column("descontoOriginal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("valorTotalDescontoItem", new TableInfo.Column("valorTotalDescontoItem", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("result", new TableInfo.Column("result", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("isException", new TableInfo.Column("isException", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 0 here, whereas the same name is the key, at position 1, in
        // CampanhasReshopAtivasModelRoom. Each table is checked only against its own declaration.
        _columnsItemCampanhaAtivadaReshopModelRoom.put("idCampanha", new TableInfo.Column("idCampanha", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemCampanhaAtivadaReshopModelRoom.put("nomeCampanha", new TableInfo.Column("nomeCampanha", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemCampanhaAtivadaReshopModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemCampanhaAtivadaReshopModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemCampanhaAtivadaReshopModelRoom = new TableInfo("ItemCampanhaAtivadaReshopModelRoom", _columnsItemCampanhaAtivadaReshopModelRoom, _foreignKeysItemCampanhaAtivadaReshopModelRoom, _indicesItemCampanhaAtivadaReshopModelRoom);
        final TableInfo _existingItemCampanhaAtivadaReshopModelRoom = TableInfo.read(_db, "ItemCampanhaAtivadaReshopModelRoom");
        if (!_infoItemCampanhaAtivadaReshopModelRoom.equals(_existingItemCampanhaAtivadaReshopModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "ItemCampanhaAtivadaReshopModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.ItemCampanhaAtivadaReshopModelRoom).\n"
                  + " Expected:\n" + _infoItemCampanhaAtivadaReshopModelRoom + "\n"
                  + " Found:\n" + _existingItemCampanhaAtivadaReshopModelRoom);
        }
        // Fifteen columns; the key is the TEXT Codigo rather than an auto-increment integer.
        final HashMap<String, TableInfo.Column> _columnsItensPapaFilaModelRoom = new HashMap<String, TableInfo.Column>(15);
        // A TEXT primary key is not a rowid alias, so SQLite would accept NULL keys unless NOT
        // NULL were declared. notNull true here records that declaration and must change together
        // with it.
        _columnsItensPapaFilaModelRoom.put("Codigo", new TableInfo.Column("Codigo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("Lancamento", new TableInfo.Column("Lancamento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("Descricao", new TableInfo.Column("Descricao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("Unidade", new TableInfo.Column("Unidade", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("Valor", new TableInfo.Column("Valor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("Quantidade", new TableInfo.Column("Quantidade", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("Total", new TableInfo.Column("Total", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("SubTotal", new TableInfo.Column("SubTotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("VlrDesctoReshop", new TableInfo.Column("VlrDesctoReshop", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("ProdResgReshop", new TableInfo.Column("ProdResgReshop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("VlrPontoResgReshop", new TableInfo.Column("VlrPontoResgReshop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("VirNumLanctoPrincipal", new TableInfo.Column("VirNumLanctoPrincipal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("VlrUnit", new TableInfo.Column("VlrUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("UnicoBrinde", new TableInfo.Column("UnicoBrinde", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItensPapaFilaModelRoom.put("valorTotalDescontoSemReshop", new TableInfo.Column("valorTotalDescontoSemReshop", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItensPapaFilaModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItensPapaFilaModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItensPapaFilaModelRoom = new TableInfo("ItensPapaFilaModelRoom", _columnsItensPapaFilaModelRoom, _foreignKeysItensPapaFilaModelRoom, _indicesItensPapaFilaModelRoom);
        final TableInfo _existingItensPapaFilaModelRoom = TableInfo.read(_db, "ItensPapaFilaModelRoom");
        if (!_infoItensPapaFilaModelRoom.equals(_existingItensPapaFilaModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "ItensPapaFilaModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.ItensPapaFilaModelRoom).\n"
                  + " Expected:\n" + _infoItensPapaFilaModelRoom + "\n"
                  + " Found:\n" + _existingItensPapaFilaModelRoom);
        }
        // Eight columns, each matching the CREATE statement's declared type and nullability.
        final HashMap<String, TableInfo.Column> _columnsRecebimentoPreVendaModelRoom = new HashMap<String, TableInfo.Column>(8);
        _columnsRecebimentoPreVendaModelRoom.put("recebimentoPreVendaId", new TableInfo.Column("recebimentoPreVendaId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaModelRoom.put("codigoPedido", new TableInfo.Column("codigoPedido", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaModelRoom.put("retorno", new TableInfo.Column("retorno", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaModelRoom.put("alteracaoRecebimento", new TableInfo.Column("alteracaoRecebimento", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaModelRoom.put("mensagemErro", new TableInfo.Column("mensagemErro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaModelRoom.put("existeVO", new TableInfo.Column("existeVO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaModelRoom.put("existReshop", new TableInfo.Column("existReshop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaModelRoom.put("itensExcluidos", new TableInfo.Column("itensExcluidos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecebimentoPreVendaModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecebimentoPreVendaModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecebimentoPreVendaModelRoom = new TableInfo("RecebimentoPreVendaModelRoom", _columnsRecebimentoPreVendaModelRoom, _foreignKeysRecebimentoPreVendaModelRoom, _indicesRecebimentoPreVendaModelRoom);
        final TableInfo _existingRecebimentoPreVendaModelRoom = TableInfo.read(_db, "RecebimentoPreVendaModelRoom");
        if (!_infoRecebimentoPreVendaModelRoom.equals(_existingRecebimentoPreVendaModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "RecebimentoPreVendaModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.RecebimentoPreVendaModelRoom).\n"
                  + " Expected:\n" + _infoRecebimentoPreVendaModelRoom + "\n"
                  + " Found:\n" + _existingRecebimentoPreVendaModelRoom);
        }
        // Twenty-four columns, the widest of the return tables.
        final HashMap<String, TableInfo.Column> _columnsRecebimentoPreVendaRetornoModelRoom = new HashMap<String, TableInfo.Column>(24);
        _columnsRecebimentoPreVendaRetornoModelRoom.put("RecebimentoPreVendaRetornoId", new TableInfo.Column("RecebimentoPreVendaRetornoId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The only non-key column validated with notNull true. It stays true for as long as
        // createAllTables declares Retorno NOT NULL.
        _columnsRecebimentoPreVendaRetornoModelRoom.put("Retorno", new TableInfo.Column("Retorno", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("MensagemErro", new TableInfo.Column("MensagemErro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("MesaExiste", new TableInfo.Column("MesaExiste", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("GerenciadorAtivo", new TableInfo.Column("GerenciadorAtivo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("SituacaoMesa", new TableInfo.Column("SituacaoMesa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("TotalProdutosVendidos", new TableInfo.Column("TotalProdutosVendidos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("TotalCredito", new TableInfo.Column("TotalCredito", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("QuantidadeClientesMesa", new TableInfo.Column("QuantidadeClientesMesa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("QuantidadeItensLancados", new TableInfo.Column("QuantidadeItensLancados", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("VersaoDados", new TableInfo.Column("VersaoDados", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("VersaoDadosProdutoIndisponivel", new TableInfo.Column("VersaoDadosProdutoIndisponivel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("VersaoDadosProdutoAlterado", new TableInfo.Column("VersaoDadosProdutoAlterado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("DiaAbertoStatus", new TableInfo.Column("DiaAbertoStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("DiaAbertoData", new TableInfo.Column("DiaAbertoData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("CpfCnpjReshop", new TableInfo.Column("CpfCnpjReshop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("TotalPontosRegatadosReshop", new TableInfo.Column("TotalPontosRegatadosReshop", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("Unico", new TableInfo.Column("Unico", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("UnicoTransacao", new TableInfo.Column("UnicoTransacao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected as TEXT here, while ItensPapaFilaModelRoom declares a column of this name as
        // REAL. Changing the type in one table has no effect on the other's check.
        _columnsRecebimentoPreVendaRetornoModelRoom.put("VlrDesctoReshop", new TableInfo.Column("VlrDesctoReshop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("UnicoPromoCode", new TableInfo.Column("UnicoPromoCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("UnicoValResg", new TableInfo.Column("UnicoValResg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("CpfCnpj", new TableInfo.Column("CpfCnpj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecebimentoPreVendaRetornoModelRoom.put("vendaAA", new TableInfo.Column("vendaAA", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecebimentoPreVendaRetornoModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecebimentoPreVendaRetornoModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecebimentoPreVendaRetornoModelRoom = new TableInfo("RecebimentoPreVendaRetornoModelRoom", _columnsRecebimentoPreVendaRetornoModelRoom, _foreignKeysRecebimentoPreVendaRetornoModelRoom, _indicesRecebimentoPreVendaRetornoModelRoom);
        final TableInfo _existingRecebimentoPreVendaRetornoModelRoom = TableInfo.read(_db, "RecebimentoPreVendaRetornoModelRoom");
        if (!_infoRecebimentoPreVendaRetornoModelRoom.equals(_existingRecebimentoPreVendaRetornoModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "RecebimentoPreVendaRetornoModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.RecebimentoPreVendaRetornoModelRoom).\n"
                  + " Expected:\n" + _infoRecebimentoPreVendaRetornoModelRoom + "\n"
                  + " Found:\n" + _existingRecebimentoPreVendaRetornoModelRoom);
        }
        // Twenty-eight columns; the keys below repeat the mixed-case names exactly as created.
        final HashMap<String, TableInfo.Column> _columnsRetornoConsItensPreVendaModelRoom = new HashMap<String, TableInfo.Column>(28);
        _columnsRetornoConsItensPreVendaModelRoom.put("retornoConsItensPreVendaId", new TableInfo.Column("retornoConsItensPreVendaId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVINUMLANCTO", new TableInfo.Column("pVINUMLANCTO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pROCODIGO", new TableInfo.Column("pROCODIGO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pNINIVEL", new TableInfo.Column("pNINIVEL", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIQTDE", new TableInfo.Column("pVIQTDE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIVALOR", new TableInfo.Column("pVIVALOR", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIVALORPO", new TableInfo.Column("pVIVALORPO", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVICOMBINADO", new TableInfo.Column("pVICOMBINADO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIIMPR", new TableInfo.Column("pVIIMPR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pROPDESCRICAO", new TableInfo.Column("pROPDESCRICAO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pROUNIDADE", new TableInfo.Column("pROUNIDADE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVINUMLANCTOPRINCIPAL", new TableInfo.Column("pVINUMLANCTOPRINCIPAL", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVINUMLANCTO1", new TableInfo.Column("pVINUMLANCTO1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("cOPCODIGO", new TableInfo.Column("cOPCODIGO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pROQTDEFRACIONADA", new TableInfo.Column("pROQTDEFRACIONADA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pRPCODIGO", new TableInfo.Column("pRPCODIGO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pPISEQ", new TableInfo.Column("pPISEQ", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pPOSEQ", new TableInfo.Column("pPOSEQ", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIORIGEM", new TableInfo.Column("pVIORIGEM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("dESCONTO", new TableInfo.Column("dESCONTO", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIUNICOBRINDE", new TableInfo.Column("pVIUNICOBRINDE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIVLRDESCTORESHOP", new TableInfo.Column("pVIVLRDESCTORESHOP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIPRODRESGRESHOP", new TableInfo.Column("pVIPRODRESGRESHOP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVIVLRPONTORESGRESHOP", new TableInfo.Column("pVIVLRPONTORESGRESHOP", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("total", new TableInfo.Column("total", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Keys in this map are compared case-sensitively, so this name must stay upper-case with
        // its underscore to match the column as stored.
        _columnsRetornoConsItensPreVendaModelRoom.put("PVI_CANCELADO", new TableInfo.Column("PVI_CANCELADO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pPRODUTOINCLUIDO", new TableInfo.Column("pPRODUTOINCLUIDO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRetornoConsItensPreVendaModelRoom.put("pVINUMLANCTOCOPIA", new TableInfo.Column("pVINUMLANCTOCOPIA", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRetornoConsItensPreVendaModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRetornoConsItensPreVendaModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRetornoConsItensPreVendaModelRoom = new TableInfo("RetornoConsItensPreVendaModelRoom", _columnsRetornoConsItensPreVendaModelRoom, _foreignKeysRetornoConsItensPreVendaModelRoom, _indicesRetornoConsItensPreVendaModelRoom);
        final TableInfo _existingRetornoConsItensPreVendaModelRoom = TableInfo.read(_db, "RetornoConsItensPreVendaModelRoom");
        if (!_infoRetornoConsItensPreVendaModelRoom.equals(_existingRetornoConsItensPreVendaModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "RetornoConsItensPreVendaModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.RetornoConsItensPreVendaModelRoom).\n"
                  + " Expected:\n" + _infoRetornoConsItensPreVendaModelRoom + "\n"
                  + " Found:\n" + _existingRetornoConsItensPreVendaModelRoom);
        }
        // Twenty columns; the nullable Retorno here is validated with notNull false.
        final HashMap<String, TableInfo.Column> _columnsVendaCartaoRetornoModelRoom = new HashMap<String, TableInfo.Column>(20);
        _columnsVendaCartaoRetornoModelRoom.put("VendaCartaoRetornoId", new TableInfo.Column("VendaCartaoRetornoId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("Cartao", new TableInfo.Column("Cartao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("Retorno", new TableInfo.Column("Retorno", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("MensagemErro", new TableInfo.Column("MensagemErro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("CartaoExiste", new TableInfo.Column("CartaoExiste", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("GerenciadorAtivo", new TableInfo.Column("GerenciadorAtivo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("SituacaoCartao", new TableInfo.Column("SituacaoCartao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("TotalProdutosVendidos", new TableInfo.Column("TotalProdutosVendidos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("TotalCredito", new TableInfo.Column("TotalCredito", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("QuantidadeClientesCartao", new TableInfo.Column("QuantidadeClientesCartao", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("QuantidadeItensLancados", new TableInfo.Column("QuantidadeItensLancados", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("InfoAdic", new TableInfo.Column("InfoAdic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("JuntouCartao", new TableInfo.Column("JuntouCartao", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("Inativo", new TableInfo.Column("Inativo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("CartaoPrincipal", new TableInfo.Column("CartaoPrincipal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("VersaoDados", new TableInfo.Column("VersaoDados", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("VersaoDadosProdutoIndisponivel", new TableInfo.Column("VersaoDadosProdutoIndisponivel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("VersaoDadosProdutoAlterado", new TableInfo.Column("VersaoDadosProdutoAlterado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("DiaAbertoStatus", new TableInfo.Column("DiaAbertoStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaCartaoRetornoModelRoom.put("DiaAbertoData", new TableInfo.Column("DiaAbertoData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVendaCartaoRetornoModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVendaCartaoRetornoModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVendaCartaoRetornoModelRoom = new TableInfo("VendaCartaoRetornoModelRoom", _columnsVendaCartaoRetornoModelRoom, _foreignKeysVendaCartaoRetornoModelRoom, _indicesVendaCartaoRetornoModelRoom);
        final TableInfo _existingVendaCartaoRetornoModelRoom = TableInfo.read(_db, "VendaCartaoRetornoModelRoom");
        if (!_infoVendaCartaoRetornoModelRoom.equals(_existingVendaCartaoRetornoModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "VendaCartaoRetornoModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.VendaCartaoRetornoModelRoom).\n"
                  + " Expected:\n" + _infoVendaCartaoRetornoModelRoom + "\n"
                  + " Found:\n" + _existingVendaCartaoRetornoModelRoom);
        }
        // Nineteen columns. Unlike RecebimentoPreVendaRetornoModelRoom, Retorno here is nullable
        // and is validated with notNull false.
        final HashMap<String, TableInfo.Column> _columnsVendaMesaRetornoModelRoom = new HashMap<String, TableInfo.Column>(19);
        _columnsVendaMesaRetornoModelRoom.put("VendaMesaRetornoId", new TableInfo.Column("VendaMesaRetornoId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("Retorno", new TableInfo.Column("Retorno", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("MensagemErro", new TableInfo.Column("MensagemErro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("MesaExiste", new TableInfo.Column("MesaExiste", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("GerenciadorAtivo", new TableInfo.Column("GerenciadorAtivo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("SituacaoMesa", new TableInfo.Column("SituacaoMesa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("TotalProdutosVendidos", new TableInfo.Column("TotalProdutosVendidos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("TotalCredito", new TableInfo.Column("TotalCredito", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("QuantidadeClientesMesa", new TableInfo.Column("QuantidadeClientesMesa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("QuantidadeItensLancados", new TableInfo.Column("QuantidadeItensLancados", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("VersaoDados", new TableInfo.Column("VersaoDados", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("VersaoDadosProdutoIndisponivel", new TableInfo.Column("VersaoDadosProdutoIndisponivel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("VersaoDadosProdutoAlterado", new TableInfo.Column("VersaoDadosProdutoAlterado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("DiaAbertoStatus", new TableInfo.Column("DiaAbertoStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("DiaAbertoData", new TableInfo.Column("DiaAbertoData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("CpfCnpjReshop", new TableInfo.Column("CpfCnpjReshop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("TotalPontosRegatadosReshop", new TableInfo.Column("TotalPontosRegatadosReshop", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("CaminhoConferenciaMesaMobile", new TableInfo.Column("CaminhoConferenciaMesaMobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendaMesaRetornoModelRoom.put("MsgErro", new TableInfo.Column("MsgErro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVendaMesaRetornoModelRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVendaMesaRetornoModelRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVendaMesaRetornoModelRoom = new TableInfo("VendaMesaRetornoModelRoom", _columnsVendaMesaRetornoModelRoom, _foreignKeysVendaMesaRetornoModelRoom, _indicesVendaMesaRetornoModelRoom);
        final TableInfo _existingVendaMesaRetornoModelRoom = TableInfo.read(_db, "VendaMesaRetornoModelRoom");
        if (!_infoVendaMesaRetornoModelRoom.equals(_existingVendaMesaRetornoModelRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "VendaMesaRetornoModelRoom(br.com.rennedor.habibsmobilelojas.core.data.room.model.VendaMesaRetornoModelRoom).\n"
                  + " Expected:\n" + _infoVendaMesaRetornoModelRoom + "\n"
                  + " Found:\n" + _existingVendaMesaRetornoModelRoom);
        }
        // Reached only when all ten tables have matched. A null message accompanies a valid
        // result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eab5cafc8765e1f34d48b79521251c37", "cbd6aeb029c40524e16710dd774c3685");
    // configuration.name is the file name chosen on the builder; with SupportSQLiteOpenHelper a
    // null name gives an in-memory database. Only the context, name and callback are set here, so
    // all table handling flows through _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the builder and, unless another is supplied, wraps the platform
    // SQLite helper. The returned helper runs _openCallback when the file is first opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CampanhasReshopAtivasModelRoom","DadosParaVendaMesaModelRoom","FinalizadorModelRoom","ItemCampanhaAtivadaReshopModelRoom","ItensPapaFilaModelRoom","RecebimentoPreVendaModelRoom","RecebimentoPreVendaRetornoModelRoom","RetornoConsItensPreVendaModelRoom","VendaCartaoRetornoModelRoom","VendaMesaRetornoModelRoom");
  }

  @Override
  public void clearAllTables() {
    // Room throws IllegalStateException here when called on the main thread, unless main-thread
    // queries were allowed on the builder.
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed, which runs the open callbacks before
    // any DELETE.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Calling RoomDatabase.beginTransaction rather than beginning one on _db directly lets the
      // invalidation tracker sync first, so observers of all ten tables are notified once the
      // transaction ends.
      super.beginTransaction();
      // DELETE without WHERE removes every row but leaves the AUTOINCREMENT counters in
      // sqlite_sequence untouched. If a table's highest id was 7 before clearing, the next insert
      // still gets 8, not 1.
      _db.execSQL("DELETE FROM `CampanhasReshopAtivasModelRoom`");
      _db.execSQL("DELETE FROM `DadosParaVendaMesaModelRoom`");
      _db.execSQL("DELETE FROM `FinalizadorModelRoom`");
      _db.execSQL("DELETE FROM `ItemCampanhaAtivadaReshopModelRoom`");
      _db.execSQL("DELETE FROM `ItensPapaFilaModelRoom`");
      _db.execSQL("DELETE FROM `RecebimentoPreVendaModelRoom`");
      _db.execSQL("DELETE FROM `RecebimentoPreVendaRetornoModelRoom`");
      _db.execSQL("DELETE FROM `RetornoConsItensPreVendaModelRoom`");
      _db.execSQL("DELETE FROM `VendaCartaoRetornoModelRoom`");
      _db.execSQL("DELETE FROM `VendaMesaRetornoModelRoom`");
      // Reached only when all ten DELETE statements succeed. An exception skips it, so
      // endTransaction rolls back every delete together rather than leaving some tables cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both the success and the failure path. Inside an outer transaction, the deletes
      // only become permanent when that outer transaction commits.
      super.endTransaction();
      // A FULL checkpoint moves the write-ahead log's content into the main file before
      // compaction. The cursor is closed at once because only the side effect is wanted, and this
      // runs even when the deletes failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables was called
      // within an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DadosParaVendaMesaDAO.class, DadosParaVendaMesaDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CampanhasReshopAtivasDAO.class, CampanhasReshopAtivasDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList over a zero-length array gives a fixed-size empty list. Calling add on it
    // throws UnsupportedOperationException.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public DadosParaVendaMesaDAO DadosParaVendaMesaDAO() {
    if (_dadosParaVendaMesaDAO != null) {
      return _dadosParaVendaMesaDAO;
    } else {
      // The monitor is this database object, the same one CampanhasReshopAtivasDAO() uses. First
      // creation of either DAO briefly blocks first creation of the other.
      synchronized(this) {
        if(_dadosParaVendaMesaDAO == null) {
          // Created with a reference to this database, and assigned only once, while the lock is
          // held.
          _dadosParaVendaMesaDAO = new DadosParaVendaMesaDAO_Impl(this);
        }
        return _dadosParaVendaMesaDAO;
      }
    }
  }

  @Override
  public CampanhasReshopAtivasDAO CampanhasReshopAtivasDAO() {
    if (_campanhasReshopAtivasDAO != null) {
      return _campanhasReshopAtivasDAO;
    } else {
      synchronized(this) {
        if(_campanhasReshopAtivasDAO == null) {
          // Built at most once per database object, under the lock on this.
          _campanhasReshopAtivasDAO = new CampanhasReshopAtivasDAO_Impl(this);
        }
        return _campanhasReshopAtivasDAO;
      }
    }
  }
}
