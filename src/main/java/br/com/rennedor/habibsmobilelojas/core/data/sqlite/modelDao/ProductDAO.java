/*
 * Saves, updates, deletes and lists ProductModel rows in the app's local SQLite database. The
 * caller names the table on each call, so one DAO serves any table with this product column
 * layout. salvarProduto and atualizarProduto build the same 39-key ContentValues. The first
 * inserts a new row, and the second overwrites the rows whose codigo column equals the model's
 * codigo, which is also the key deletarProduto matches on. listarProduto reads every row of the
 * named table back into ProductModel objects and turns two integer columns back into booleans.
 * Both database handles are opened once in the constructor and shared by all the methods.
 */
package br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.rennedor.habibsmobilelojas.core.data.sqlite.db.BancoDadosSqlite;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.interfaceDao.InterfaceProductDAO;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class ProductDAO implements InterfaceProductDAO {

    /**
     * escreve serves inserts, updates and deletes, and ler serves the SELECT in listarProduto.
     * Both come from one helper instance and are kept for the object's lifetime.
     */
    private SQLiteDatabase escreve;
    private SQLiteDatabase ler;

    /**
     * The database is opened here rather than on first use, so constructing this DAO does that
     * work on the calling thread.
     */
    public ProductDAO (Context context) {
        BancoDadosSqlite db = new BancoDadosSqlite(context);
        escreve = db.getWritableDatabase();
        ler = db.getReadableDatabase();
    }

    @Override
    public boolean deleteAll(String tableName) {
        try {

            escreve.execSQL("DELETE FROM "+tableName+" ;");
            Log.e("SQLite ", "Deletar todos produtos da tabela "+tableName+" finalizada com sucesso");

        } catch (Exception e) {

            Log.e("SQLite ", "Deletar todos produtos da tabela "+tableName+" finalizada com fail"+ e.getMessage().toString());
            return false;

        }
        return true;
    }

    @Override
    public boolean salvarProduto(ProductModel productModel, String TabelaName) {

        ContentValues cv = new ContentValues();
        // Each key is used as a column name by insert, so the keys must match the columns of
        // TabelaName. listarProduto reads the same names back, so renaming a column means changing
        // this method, atualizarProduto and listarProduto together.
        cv.put("codigo", productModel.getCodigo());
        cv.put("nivel", productModel.getNivel());
        cv.put("descricao", productModel.getDescricao());
        cv.put("descricaoDet", productModel.getDescricaoDet());
        cv.put("descricaoNivel", productModel.getDescricaoNivel());
        cv.put("unidade", productModel.getUnidade());
        cv.put("DPICodigo", productModel.getDPICodigo());
        cv.put("prioridade", productModel.getPrioridade());
        cv.put("TRPCodigo", productModel.getTRPCodigo());
        cv.put("composicao", productModel.getComposicao());
        cv.put("combinacao", productModel.getCombinacao());
        cv.put("valor", productModel.getValor());
        cv.put("valorPO", productModel.getValorPO());
        cv.put("codigoPrincipal", productModel.getCodigoPrincipal());
        cv.put("acompanhamento", productModel.getAcompanhamento());
        cv.put("obsObrigatoria", productModel.getObsObrigatoria());
        cv.put("imagem", productModel.getImagem());
        cv.put("imagemVersao", productModel.getImagemVersao());
        cv.put("emEspera", productModel.getEmEspera());
        cv.put("compAutomaticamente", productModel.getCompAutomaticamente());
        cv.put("qtdeFracionada", productModel.getQtdeFracionada());
        cv.put("numeroDoLancamento", productModel.getNumeroDoLancamento());
        cv.put("numeroDoLancamentoAux", productModel.getNumeroDoLancamentoAux());
        cv.put("vitProdResgReshop", productModel.getVitProdResgReshop());
        cv.put("qtdeReshopTela", productModel.getQtdeReshopTela());
        cv.put("vitUnicoBrinde", productModel.getVitUnicoBrinde());
        cv.put("vitCampBrindeAtivada", productModel.getVitCampBrindeAtivada());
        cv.put("vitVlrDesctoReshop", productModel.getVitVlrDesctoReshop());
        cv.put("vitVlrPontoResgReshop", productModel.getVitVlrPontoResgReshop());
        cv.put("valorPontosReshop", productModel.getValorPontosReshop());
        cv.put("codCampanhaReshop", productModel.getCodCampanhaReshop());
        cv.put("nomeCampanhaReshop", productModel.getNomeCampanhaReshop());
        cv.put("descCampanhaReshop", productModel.getDescCampanhaReshop());
        cv.put("considerarTxDeServico", productModel.getConsiderarTxDeServico());
        cv.put("produtoCupom", productModel.getProdutoCupom());
        // The column is named nsu although the value comes from getNsuReshop. listarProduto reads
        // it from the same nsu column into setNsuReshop, so the pair round-trips.
        cv.put("nsu", productModel.getNsuReshop());
        cv.put("qtdMaximaCupom", productModel.getQtdMaximaCupom());
        cv.put("idCampanhaOpcional", productModel.getIdCampanhaOpcional());
        cv.put("auxiliarCampanhaOpcional", productModel.getAuxiliarCampanhaOpcional());

        try {

            // The null nullColumnHack matters only for an empty ContentValues, and this one always
            // has 39 keys. False is returned only when an exception escapes the insert.
            escreve.insert(TabelaName, null, cv);
            Log.e("SQLite ", "Salvar produto codigo: "+productModel.getCodigo()+ " na tabela "+TabelaName+" finalizada com sucesso");

        }catch (Exception e) {

            Log.e("SQLite ", "Salvar produto codigo: "+productModel.getCodigo()+" na tabela "+TabelaName+" finalizada com fail"+ e.getMessage().toString());
            return false;

        }

        return true;
    }

    @Override
    public boolean atualizarProduto(ProductModel productModel, String TabelaName) {

        ContentValues cv = new ContentValues();
        cv.put("codigo", productModel.getCodigo());
        cv.put("nivel", productModel.getNivel());
        cv.put("descricao", productModel.getDescricao());
        cv.put("descricaoDet", productModel.getDescricaoDet());
        cv.put("descricaoNivel", productModel.getDescricaoNivel());
        cv.put("unidade", productModel.getUnidade());
        cv.put("DPICodigo", productModel.getDPICodigo());
        cv.put("prioridade", productModel.getPrioridade());
        cv.put("TRPCodigo", productModel.getTRPCodigo());
        cv.put("composicao", productModel.getComposicao());
        cv.put("combinacao", productModel.getCombinacao());
        cv.put("valor", productModel.getValor());
        cv.put("valorPO", productModel.getValorPO());
        cv.put("codigoPrincipal", productModel.getCodigoPrincipal());
        cv.put("acompanhamento", productModel.getAcompanhamento());
        cv.put("obsObrigatoria", productModel.getObsObrigatoria());
        cv.put("imagem", productModel.getImagem());
        cv.put("imagemVersao", productModel.getImagemVersao());
        cv.put("emEspera", productModel.getEmEspera());
        cv.put("compAutomaticamente", productModel.getCompAutomaticamente());
        cv.put("qtdeFracionada", productModel.getQtdeFracionada());
        cv.put("numeroDoLancamento", productModel.getNumeroDoLancamento());
        cv.put("numeroDoLancamentoAux", productModel.getNumeroDoLancamentoAux());
        cv.put("vitProdResgReshop", productModel.getVitProdResgReshop());
        cv.put("qtdeReshopTela", productModel.getQtdeReshopTela());
        cv.put("vitUnicoBrinde", productModel.getVitUnicoBrinde());
        cv.put("vitCampBrindeAtivada", productModel.getVitCampBrindeAtivada());
        cv.put("vitVlrDesctoReshop", productModel.getVitVlrDesctoReshop());
        cv.put("vitVlrPontoResgReshop", productModel.getVitVlrPontoResgReshop());
        cv.put("valorPontosReshop", productModel.getValorPontosReshop());
        cv.put("codCampanhaReshop", productModel.getCodCampanhaReshop());
        cv.put("nomeCampanhaReshop", productModel.getNomeCampanhaReshop());
        cv.put("descCampanhaReshop", productModel.getDescCampanhaReshop());
        cv.put("considerarTxDeServico", productModel.getConsiderarTxDeServico());
        cv.put("produtoCupom", productModel.getProdutoCupom());
        cv.put("nsu", productModel.getNsuReshop());
        cv.put("qtdMaximaCupom", productModel.getQtdMaximaCupom());
        cv.put("idCampanhaOpcional", productModel.getIdCampanhaOpcional());
        cv.put("auxiliarCampanhaOpcional", productModel.getAuxiliarCampanhaOpcional());

        try {

            // The codigo is passed as a bound argument for the ? placeholder rather than joined
            // into the clause, so quotes inside it cannot change the statement. For example, a
            // codigo of 10 overwrites every row whose codigo column is 10. If no row matches,
            // nothing changes and the method still returns true, because the row count from update
            // is not inspected.
            String[] Codigo = {productModel.getCodigo()};
            escreve.update(TabelaName, cv, "codigo = ?", Codigo);
            Log.e("INFO ATUALIZAR PRODUCT ", "Tarefa atualizada com sucesso");

        }catch (Exception e) {

            Log.e("INFO ATUALIZAR PRODUCT ", "Erro ao atualizar tarefa" + e.getMessage().toString());
            return false;
        }

        return true;
    }

    @Override
    public boolean deletarProduto(ProductModel productModel, String TabelaName) {

        try {
            // Rows are matched by codigo alone, as in atualizarProduto, so every row with that
            // codigo is removed. If none match, nothing is removed and true is still returned,
            // because the count from delete is not inspected.
            String[] Codigo = {productModel.getCodigo().toString()};
            escreve.delete(TabelaName,"codigo = ?", Codigo);
            Log.e("INFO DELETAR PRODUCT ", "Tarefa deletada com sucesso");
        }catch (Exception e) {
            Log.e("INFO DELETAR PRODUCT ", "Erro ao deletar tarefa" + e.getMessage().toString());
            return false;
        }

        return true;
    }

    @Override
    public List<ProductModel> listarProduto(String TabelaName) {

        List<ProductModel> findAll = new ArrayList<>();
        // TabelaName is joined into the SQL text, so it must be a real product table name. There
        // is no ORDER BY, so rows come back in whatever order SQLite returns them. An empty table
        // yields an empty list.
        String query = "SELECT * FROM " + TabelaName +  ";";
        Cursor cursor = ler.rawQuery(query, null);

        // moveToNext starts before the first row and returns false after the last, so every row is
        // converted exactly once.
        while (cursor.moveToNext()){

            ProductModel productModel = new ProductModel();
            String codigo = cursor.getString(cursor.getColumnIndex("codigo"));
            String nivel = cursor.getString(cursor.getColumnIndex("nivel"));
            String descricao = cursor.getString(cursor.getColumnIndex("descricao"));
            String descricaoDet = cursor.getString(cursor.getColumnIndex("descricaoDet"));
            String descricaoNivel = cursor.getString(cursor.getColumnIndex("descricaoNivel"));
            String unidade = cursor.getString(cursor.getColumnIndex("unidade"));
            String DPICodigo = cursor.getString(cursor.getColumnIndex("DPICodigo"));
            String prioridade = cursor.getString(cursor.getColumnIndex("prioridade"));
            String TRPCodigo = cursor.getString(cursor.getColumnIndex("TRPCodigo"));
            String composicao = cursor.getString(cursor.getColumnIndex("composicao"));
            String combinacao = cursor.getString(cursor.getColumnIndex("combinacao"));
            String valor = cursor.getString(cursor.getColumnIndex("valor"));
            String valorPO = cursor.getString(cursor.getColumnIndex("valorPO"));
            String codigoPrincipal = cursor.getString(cursor.getColumnIndex("codigoPrincipal"));
            String acompanhamento = cursor.getString(cursor.getColumnIndex("acompanhamento"));
            String obsObrigatoria = cursor.getString(cursor.getColumnIndex("obsObrigatoria"));
            String imagem = cursor.getString(cursor.getColumnIndex("imagem"));
            String imagemVersao = cursor.getString(cursor.getColumnIndex("imagemVersao"));
            String emEspera = cursor.getString(cursor.getColumnIndex("emEspera"));
            String compAutomaticamente = cursor.getString(cursor.getColumnIndex("compAutomaticamente"));
            String qtdeFracionada = cursor.getString(cursor.getColumnIndex("qtdeFracionada"));
            // These columns are read as numbers with getInt or getDouble, and the rest as text.
            // The getter chosen for each one must match the type of the ProductModel setter it
            // feeds.
            int numeroDoLancamento = cursor.getInt(cursor.getColumnIndex("numeroDoLancamento"));
            int numeroDoLancamentoAux = cursor.getInt(cursor.getColumnIndex("numeroDoLancamentoAux"));
            String vitProdResgReshop = cursor.getString(cursor.getColumnIndex("vitProdResgReshop"));
            Double qtdeReshopTela = cursor.getDouble(cursor.getColumnIndex("qtdeReshopTela"));
            String vitUnicoBrinde = cursor.getString(cursor.getColumnIndex("vitUnicoBrinde"));
            int vitCampBrindeAtivada = cursor.getInt(cursor.getColumnIndex("vitCampBrindeAtivada"));
            Double vitVlrDesctoReshop = cursor.getDouble(cursor.getColumnIndex("vitVlrDesctoReshop"));
            int vitVlrPontoResgReshop = cursor.getInt(cursor.getColumnIndex("vitVlrPontoResgReshop"));
            Double valorPontosReshop = cursor.getDouble(cursor.getColumnIndex("valorPontosReshop"));
            String codCampanhaReshop = cursor.getString(cursor.getColumnIndex("codCampanhaReshop"));
            String nomeCampanhaReshop = cursor.getString(cursor.getColumnIndex("nomeCampanhaReshop"));
            String descCampanhaReshop = cursor.getString(cursor.getColumnIndex("descCampanhaReshop"));
            String considerarTxDeServico = cursor.getString(cursor.getColumnIndex("considerarTxDeServico"));
            int produtoCupom = cursor.getInt(cursor.getColumnIndex("produtoCupom"));
            String nsuReshop = cursor.getString(cursor.getColumnIndex("nsu"));
            int qtdMaximaCupom = cursor.getInt(cursor.getColumnIndex("qtdMaximaCupom"));
            int idCampanhaOpcional = cursor.getInt(cursor.getColumnIndex("idCampanhaOpcional"));
            int auxiliarCampanhaOpcional = cursor.getInt(cursor.getColumnIndex("auxiliarCampanhaOpcional"));

            productModel.setCodigo(codigo);
            productModel.setNivel(nivel);
            productModel.setDescricao(descricao);
            productModel.setDescricaoDet(descricaoDet);
            productModel.setDescricaoNivel(descricaoNivel);
            productModel.setUnidade(unidade);
            productModel.setDPICodigo(DPICodigo);
            productModel.setPrioridade(prioridade);
            productModel.setTRPCodigo(TRPCodigo);
            productModel.setComposicao(composicao);
            productModel.setCombinacao(combinacao);
            productModel.setValor(valor);
            productModel.setValorPO(valorPO);
            productModel.setCodigoPrincipal(codigoPrincipal);
            productModel.setAcompanhamento(acompanhamento);
            productModel.setObsObrigatoria(obsObrigatoria);
            productModel.setImagem(imagem);
            productModel.setImagemVersao(imagemVersao);
            productModel.setEmEspera(emEspera);
            productModel.setCompAutomaticamente(compAutomaticamente);
            productModel.setQtdeFracionada(qtdeFracionada);
            productModel.setNumeroDoLancamento(numeroDoLancamento);
            productModel.setNumeroDoLancamentoAux(numeroDoLancamentoAux);
            productModel.setVitProdResgReshop(vitProdResgReshop);
            productModel.setQtdeReshopTela(qtdeReshopTela);
            productModel.setVitUnicoBrinde(vitUnicoBrinde);
            productModel.setVitCampBrindeAtivada(vitCampBrindeAtivada);
            productModel.setVitVlrDesctoReshop(vitVlrDesctoReshop);
            productModel.setVitVlrPontoResgReshop(vitVlrPontoResgReshop);
            productModel.setValorPontosReshop(valorPontosReshop);
            productModel.setCodCampanhaReshop(codCampanhaReshop);
            productModel.setNomeCampanhaReshop(nomeCampanhaReshop);
            productModel.setDescCampanhaReshop(descCampanhaReshop);
            productModel.setConsiderarTxDeServico(considerarTxDeServico);
            // The stored integer becomes a boolean that is true only for exactly 1. For example, 1
            // gives true, while 0 and 2 both give false.
            productModel.setProdutoCupom(produtoCupom != 0 ? produtoCupom == 1 : false);
            productModel.setNsuReshop(nsuReshop);
            productModel.setQtdMaximaCupom(qtdMaximaCupom);
            productModel.setIdCampanhaOpcional(idCampanhaOpcional);
            // Same conversion as produtoCupom: true only when the column holds 1, false for 0 or
            // any other integer.
            productModel.setAuxiliarCampanhaOpcional(auxiliarCampanhaOpcional != 0 ? auxiliarCampanhaOpcional == 1 : false);

            findAll.add(productModel);
        }

        // The cursor is closed once the loop has copied every row into ProductModel objects, so
        // the returned list does not depend on it.
        cursor.close();
        return findAll;
    }

}
