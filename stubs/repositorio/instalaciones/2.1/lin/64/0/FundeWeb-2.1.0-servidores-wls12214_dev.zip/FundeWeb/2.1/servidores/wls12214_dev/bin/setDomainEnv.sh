#!/bin/sh
# Entorno del dominio wls12214_dev de FundeWeb 2.1.
DOMAIN_HOME="@FUNDEWEB_HOME_2@FundeWeb/2.1/servidores/wls12214_dev"
JAVA_HOME="@FUNDEWEB_HOME_2@FundeWeb/2.1/java/jdk1.8.0"
export DOMAIN_HOME JAVA_HOME
