package ralsaRia

import VeldeTia.veldetia
import android.content.Context
import db.GerenciadorDB

/**
 * Each method opens the writable database and closes it before returning. Callers should not
 * expect a database handed over by one call to stay open.
 */
class OrdemServicoDAO(contexto: Context) {
    private val conexao: GerenciadorDB = GerenciadorDB(contexto)

    /**
     * Returns the appropriated material of a single order for one team and date, with product
     * name, unit and cost-centre name taken from the matching gasto row. Returns an empty list
     * when nothing matches, with no alert.
     */
    fun ListamaterialapropriadoOrdemEnvioEmpresa(contexto: Context,ordem:String, idequipe:String, dataprogramacao:String ): ArrayList<classeestoquematerialApropriadoenvioempresa> {
        var banco = conexao.writableDatabase
        var listan = ArrayList<classeestoquematerialApropriadoenvioempresa>()
        var queryLinhas: String =
            "select apropri.id, apropri.idequipe, apropri.idestoquecentrocustos, apropri.dataprogramacao, apropri.mac_eqpto, apropri.qtdusada, apropri.codigo, apropri.ordem, apropri.dataenviowebservice, " +
                    "mg.produtonome, mg.unidade, mg.centrocustosnome from estoquematerialApropriado apropri " +
                    "inner join  estoquematerialgasto mg on " +
                    "apropri.idequipe=mg.idequipe and apropri.idestoquecentrocustos=mg.idestoquecentrocustos and apropri.dataprogramacao=mg.dataprogramacao and apropri.mac_eqpto=mg.mac_eqpto and apropri.codigo=mg.codigo " +
                    "where apropri.idequipe=? and apropri.dataprogramacao=?  and apropri.ordem=? " +
                    "order by apropri.ordem, mg.centrocustosnome, mg.produtonome"
        // Arguments follow the placeholder order in the where clause: idequipe, dataprogramacao,
        // ordem.
        var Cs = banco.rawQuery(queryLinhas, arrayOf(idequipe, dataprogramacao, ordem))
        if (Cs.moveToFirst()) {
            do {
                // The id is read as an integer and turned into text, so the list holds it as a
                // string like the other keys.
                var id = semnulo(Cs.getInt(Cs.getColumnIndexOrThrow("id")).toString())
                var idequip = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("idequipe")))
                var idestoquecentrocustos = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("idestoquecentrocustos")))
                var dataprogramacao = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao")))
                var mac_eqpto = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("mac_eqpto")))
                var qtdusada = semnulofloat(Cs.getFloat(Cs.getColumnIndexOrThrow("qtdusada")))
                var codigomaterial = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("codigo")))
                var ordem = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("ordem")))
                var dataenviowebservice = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("dataenviowebservice")))
                var produtonome = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("produtonome")))
                var unidade = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("unidade")))
                var centrocustonome = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("centrocustosnome")))
                // The inner join on five columns keeps only appropriated rows that have a matching
                // estoquematerialgasto row. If that row matches more than one gasto row, it
                // appears once per match.
                listan.add(
                    classeestoquematerialApropriadoenvioempresa(
                        id,idequip, idestoquecentrocustos, dataprogramacao, mac_eqpto, qtdusada, codigomaterial, ordem,dataenviowebservice,
                        produtonome, unidade, centrocustonome )
                )
            } while (Cs.moveToNext())
        }
        banco.close()
        return listan
    }

    /**
     * Same join as the single-order version, but covers every order of the team on that date.
     * Sorting by ordem first keeps each order's items together, then by cost centre and product.
     */
    fun ListamaterialapropriadoEnvioEmpresa(contexto: Context, idequipe:String, dataprogramacao:String ): ArrayList<classeestoquematerialApropriadoenvioempresa> {
        var banco = conexao.writableDatabase
        var listan = ArrayList<classeestoquematerialApropriadoenvioempresa>()
        var queryLinhas: String =
            "select apropri.id, apropri.idequipe, apropri.idestoquecentrocustos, apropri.dataprogramacao, apropri.mac_eqpto, apropri.qtdusada, apropri.codigo, apropri.ordem, " +
                    "apropri.dataenviowebservice, " +
                    "mg.produtonome, mg.unidade, mg.centrocustosnome from estoquematerialApropriado apropri " +
                    "inner join  estoquematerialgasto mg on " +
                    "apropri.idequipe=mg.idequipe and apropri.idestoquecentrocustos=mg.idestoquecentrocustos and apropri.dataprogramacao=mg.dataprogramacao and apropri.mac_eqpto=mg.mac_eqpto and apropri.codigo=mg.codigo " +
                    "where apropri.idequipe=? and apropri.dataprogramacao=?  " +
                    "order by apropri.ordem, mg.centrocustosnome, mg.produtonome"
        var Cs = banco.rawQuery(queryLinhas, arrayOf(idequipe, dataprogramacao))
        if (Cs.moveToFirst()) {
            do {
                var id = semnulo(Cs.getInt(Cs.getColumnIndexOrThrow("id")).toString())
                var idequip = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("idequipe")))
                var idestoquecentrocustos = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("idestoquecentrocustos")))
                var dataprogramacao = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao")))
                var mac_eqpto = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("mac_eqpto")))
                var qtdusada = semnulofloat(Cs.getFloat(Cs.getColumnIndexOrThrow("qtdusada")))
                var codigomaterial = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("codigo")))
                var ordem = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("ordem")))
                var dataenviowebservice = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("dataenviowebservice")))
                var produtonome = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("produtonome")))
                var unidade = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("unidade")))
                var centrocustonome = semnulo(Cs.getString(Cs.getColumnIndexOrThrow("centrocustosnome")))
                listan.add(
                    classeestoquematerialApropriadoenvioempresa(
                        id, idequip, idestoquecentrocustos, dataprogramacao, mac_eqpto, qtdusada, codigomaterial, ordem,dataenviowebservice, produtonome, unidade, centrocustonome )
                )
            } while (Cs.moveToNext())
        }
        banco.close()
        return listan
    }

    fun listardataprogramacaocontratos(contexto: Context, idequipe:String): java.util.ArrayList<classelistadataprogramacaocontratos> {
        var banco = conexao.writableDatabase
        var listan = java.util.ArrayList<classelistadataprogramacaocontratos>()
        // One row per distinct date of the team. ORDER BY compares the stored values, so the dates
        // come out chronological only if their stored format sorts that way.
        var Cs = banco.rawQuery("SELECT distinct idequipe, dataprogramacao FROM contratoprogramacao  where idequipe=? " +
                " ORDER BY dataprogramacao", arrayOf(idequipe))
        if (Cs.moveToFirst()) {
            do {
                var idequip = Cs.getString(Cs.getColumnIndexOrThrow("idequipe"))
                var dtprogramacao = Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao"))
                listan.add(
                    classelistadataprogramacaocontratos(idequip, dtprogramacao))
            } while (Cs.moveToNext())
        }
        else{
            // When the team has no dates, an alert is shown and an empty list is still returned.
            // Callers should check for empty rather than null.
            veldetia.meualert(contexto,"Busca Programação Contratos","Nenhuma Programação Contratos Encontrada","OK")
        }
        banco.close()
        return listan
    }

    fun listardataprogramacaotermosaditivos(contexto: Context, idequipe:String): java.util.ArrayList<classelistadataprogramacaotermoaditivo> {
        var banco = conexao.writableDatabase
        var listan = java.util.ArrayList<classelistadataprogramacaotermoaditivo>()
        // Same shape as the contracts date list, read from termoaditivo.
        var Cs = banco.rawQuery("SELECT distinct idequipe, dataprogramacao FROM termoaditivo  where idequipe=? " +
                " ORDER BY dataprogramacao", arrayOf(idequipe))
        if (Cs.moveToFirst()) {
            do {
                var idequip = Cs.getString(Cs.getColumnIndexOrThrow("idequipe"))
                var dtprogramacao = Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao"))
                listan.add(
                    classelistadataprogramacaotermoaditivo(idequip, dtprogramacao))
            } while (Cs.moveToNext())
        }
        else{
            veldetia.meualert(contexto,"Busca Programação Aditivos","Nenhuma Programação Aditivos Encontrada","OK")
        }
        banco.close()
        return listan
    }



    fun listardataprogramacao(contexto: Context, idequipe:String): java.util.ArrayList<classelistadataprogramacao> {
        var banco = conexao.writableDatabase
        var listan = java.util.ArrayList<classelistadataprogramacao>()
        // Same shape as the contracts date list, read from ordemservico, which is the table
        // ExcluirProgramacao clears first.
        var Cs = banco.rawQuery("SELECT distinct idequipe, dataprogramacao FROM ordemservico  where idequipe=? " +
                " ORDER BY dataprogramacao", arrayOf(idequipe))
        if (Cs.moveToFirst()) {
            do {
                var idequip = Cs.getString(Cs.getColumnIndexOrThrow("idequipe"))
                var dtprogramacao = Cs.getString(Cs.getColumnIndexOrThrow("dataprogramacao"))
                listan.add(
                    classelistadataprogramacao(idequip, dtprogramacao))
            } while (Cs.moveToNext())
        }
        else{
            veldetia.meualert(contexto,"Busca Programação","Nenhuma Programação Encontrada","OK")
        }
        banco.close()
        return listan
    }




    /**
     * Removes everything for one team and date across six tables, one statement at a time with no
     * transaction. If a later delete throws, the rows already deleted stay deleted and the error
     * alert replaces the success alert.
     */
    fun ExcluirProgramacao(contexto: Context, dataprogramacao:String, idequipe:String)
    {
        var banco= conexao.writableDatabase
        // Placeholder order is dataprogramacao then idequipe, so parametros must keep that order.
        // The list queries bind idequipe first, so the two cannot share an argument array.
        var query=" where dataprogramacao=? and idequipe=?"
        var parametros = arrayOf(dataprogramacao, idequipe)
        try {
            // exclui ordemservico
            var sql = "delete from  ordemservico " + query
            if (banco != null) {
                banco.execSQL(sql, parametros)

            }
            var sql1 = "delete from  estoquematerialgasto " + query
            if (banco != null) {
                banco.execSQL(sql1, parametros)

            }

            var sql2 = "delete from  estoquematerialApropriado " + query
            if (banco != null) {
                banco.execSQL(sql2, parametros)

            }
            var sql3 = "delete from  ordemtitulo " + query
            if (banco != null) {
                banco.execSQL(sql3, parametros)

            }

            var sql4 = "delete from  ordemsubtitulo " + query
            if (banco != null) {
                banco.execSQL(sql4, parametros)

            }

            var sql5 = "delete from  ordemfotos " + query
            if (banco != null) {
                banco.execSQL(sql5, parametros)

            }
            // Shown only after all six deletes finish. A delete that matches no rows does not
            // throw, so this message also appears when nothing existed for that date.
            veldetia.meualert(contexto,"Excluir Programacao para " + dataprogramacao,"Exclusão Realizada Com Sucesso. Atualiza a Lista","OK")
        }
        catch (e: Exception)
        {
            // The exception text is shown to the user as it stands and is not rethrown. Callers
            // cannot tell success from failure except through this alert.
            veldetia.meualert(contexto,"Erro ao Excluir Programacao para " + dataprogramacao, e.toString(),"OK")
        }

        banco?.close()

    }

    /**
     * Touches only termoaditivo. Deleting an ordinary programming date leaves its addenda in
     * place, and deleting addenda leaves the ordinary date in place.
     */
    fun ExcluirProgramacaoTermoAditivo(contexto: Context, dataprogramacao:String, idequipe:String)
    {
        var banco= conexao.writableDatabase
        var query=" where dataprogramacao=? and idequipe=?"
        var parametros = arrayOf(dataprogramacao, idequipe)
        try {

            var sql6 = "delete from termoaditivo " + query
            if (banco != null) {
                banco.execSQL(sql6, parametros)
            }

            veldetia.meualert(contexto,"Excluir Programacao Aditivo para " + dataprogramacao,"Exclusão Realizada Com Sucesso. Atualiza a Lista","OK")
        }
        catch (e: Exception)
        {
            veldetia.meualert(contexto,"Erro ao Excluir Programacao Aditivo para " + dataprogramacao, e.toString(),"OK")
        }

        banco?.close()

    }

    /**
     * Clears the five contract tables for the team and date, with the same placeholder order and
     * the same non-transactional behaviour as ExcluirProgramacao.
     */
    fun ExcluirProgramacaoContrato(contexto: Context, dataprogramacao:String, idequipe:String)
    {
        var banco= conexao.writableDatabase
        var query=" where dataprogramacao=? and idequipe=?"
        var parametros = arrayOf(dataprogramacao, idequipe)
        try {
            var sql6 = "delete from contrato " + query
            if (banco != null) {
                banco.execSQL(sql6, parametros)
            }
            var sql7 = "delete from contratoequipamentoscomodato " + query
            if (banco != null) {
                banco.execSQL(sql7, parametros)
            }
            var sql8 = "delete from contratoprogramacao " + query
            if (banco != null) {
                banco.execSQL(sql8, parametros)
            }
            var sql9 = "delete from  contratocomodato " + query
            if (banco != null) {
                banco.execSQL(sql9, parametros)
            }
            var sql10 = "delete from  contratooutrasvantagens " + query
            if (banco != null) {
                banco.execSQL(sql10, parametros)
            }
            veldetia.meualert(contexto,"Excluir Programacao Contratos para " + dataprogramacao,"Exclusão Realizada Com Sucesso. Atualiza a Lista","OK")
        }
        catch (e: Exception)
        {
            veldetia.meualert(contexto,"Erro ao Excluir Programacao Contratos para " + dataprogramacao, e.toString(),"OK")
        }

        banco?.close()

    }

}
